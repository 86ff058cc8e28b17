/*
 * Keeps the auth token bundle in one SharedPreferences file, chosen once at construction:
 * encrypted if the keystore opens, a separate plain file if not. Every read and write runs on the
 * IO dispatcher under one mutex. saveTokens writes the whole bundle and reads it back.
 * isTokenValid builds on getTokens, and updateLastActive only touches an existing session.
 */
package com.jalmeria.english.data.local.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.jalmeria.english.domain.model.auth.AuthSessionConfig
import com.jalmeria.english.domain.model.auth.AuthTokens
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Storage for the auth token bundle, encrypted when the keystore is usable,
 * plain shared preferences otherwise.
 */
@Singleton
class TokenStorage @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * Serializes save, get, clear and touch, so another coroutine's clear cannot run between
     * saveTokens' write and its read-back. Mutex is not reentrant, which is why isTokenValid calls
     * getTokens without holding it.
     */
    private val mutex = Mutex()
    /**
     * Opened once; if the fallback is picked here it stays for the life of this singleton.
     */
    private val prefs: SharedPreferences = openPrefs(context)

    suspend fun saveTokens(tokens: AuthTokens) = withContext(Dispatchers.IO) {
        mutex.withLock {
            // commit() is synchronous and reports success, which is why this runs on the IO
            // dispatcher.
            val committed = prefs.edit()
                .putString(KEY_ACCESS, tokens.accessToken)
                .putString(KEY_REFRESH, tokens.refreshToken)
                .putLong(KEY_ACCESS_EXP, tokens.accessTokenExpiresAt)
                .putLong(KEY_REFRESH_EXP, tokens.refreshTokenExpiresAt)
                .putLong(KEY_LAST_ACTIVE, tokens.lastActiveTimestamp)
                .commit()
            if (!committed) {
                error("Failed to persist auth tokens")
            }
            // Reading the refresh token back confirms the write landed. A blank refresh token also
            // throws here, even though it was written.
            val persisted = prefs.getString(KEY_REFRESH, null)
            if (persisted.isNullOrBlank()) {
                error("Auth tokens missing after save")
            }
            Log.i(TAG, "tokens_saved")
        }
    }

    suspend fun getTokens(): AuthTokens? = withContext(Dispatchers.IO) {
        mutex.withLock {
            // A missing access or refresh token yields null. Missing expiry fields default to 0,
            // so such a bundle reads as expired.
            val access = prefs.getString(KEY_ACCESS, null) ?: return@withContext null
            val refresh = prefs.getString(KEY_REFRESH, null) ?: return@withContext null
            AuthTokens(
                accessToken = access,
                refreshToken = refresh,
                accessTokenExpiresAt = prefs.getLong(KEY_ACCESS_EXP, 0L),
                refreshTokenExpiresAt = prefs.getLong(KEY_REFRESH_EXP, 0L),
                lastActiveTimestamp = prefs.getLong(KEY_LAST_ACTIVE, 0L)
            )
        }
    }

    suspend fun clearTokens() = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Clears every key in the file, not just the five token keys.
            prefs.edit().clear().commit()
            Log.i(TAG, "tokens_cleared")
        }
    }

    suspend fun updateLastActive(nowMs: Long = System.currentTimeMillis()) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // Only stamps when a session exists, so no lone last_active value is left after a
                // clear.
                if (prefs.contains(KEY_REFRESH)) {
                    prefs.edit().putLong(KEY_LAST_ACTIVE, nowMs).commit()
                }
            }
        }
    }

    suspend fun isTokenValid(nowMs: Long = System.currentTimeMillis()): Boolean {
        val tokens = getTokens() ?: return false
        // An expiry equal to now already counts as expired.
        if (tokens.refreshTokenExpiresAt <= nowMs) return false
        // Sessions idle for a week or more are treated as expired.
        // The limit is 604,800,000 ms. A lastActiveTimestamp of 0 gives a huge gap, so it fails
        // this check.
        if (nowMs - tokens.lastActiveTimestamp >= AuthSessionConfig.INACTIVITY_WINDOW_MS) return false
        return tokens.refreshToken.isNotBlank()
    }

    /**
     * Reads every entry only when no access token is stored. Any throw from that read returns
     * false. When an access token exists, this returns true without reading.
     */
    fun isKeystoreHealthy(): Boolean = runCatching {
        if (!prefs.contains(KEY_ACCESS)) {
            prefs.all
        }
        true
    }.getOrElse { false }

    companion object {
        private const val FILE_NAME = "tutor_auth_tokens"
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_ACCESS_EXP = "access_exp"
        private const val KEY_REFRESH_EXP = "refresh_exp"
        private const val KEY_LAST_ACTIVE = "last_active"
        private const val TAG = "Token"

        private fun openPrefs(context: Context): SharedPreferences {
            // Any Throwable, errors included, falls back to a plain private file under a separate
            // name. Tokens in the encrypted file are never carried over, so a fallback starts
            // empty.
            return try {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                val encrypted = EncryptedSharedPreferences.create(
                    context,
                    FILE_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                // Reading everything once makes a broken keystore fail here rather than later.
                encrypted.all
                Log.i(TAG, "using_encrypted_prefs")
                encrypted
            } catch (e: Throwable) {
                Log.w(TAG, "encrypted_prefs_unavailable_fallback", e)
                context.getSharedPreferences("${FILE_NAME}_fallback", Context.MODE_PRIVATE)
            }
        }
    }
}
