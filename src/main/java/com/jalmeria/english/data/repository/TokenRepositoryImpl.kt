/*
 * Keeps the signed-in session's tokens in TokenStorage and rebuilds a session by combining them
 * with the user and guest flag from AuthDataStore. Refreshing checks validity at a single
 * timestamp, then writes a new access token with a fresh expiry and activity time, reporting the
 * outcome to analytics. Logout records analytics events before clearing both stores, so later
 * session reads return null.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.data.local.auth.TokenStorage
import com.jalmeria.english.data.local.datastore.AuthDataStore
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.model.auth.AuthSession
import com.jalmeria.english.domain.model.auth.AuthSessionConfig
import com.jalmeria.english.domain.model.auth.AuthTokens
import com.jalmeria.english.domain.model.auth.SessionExpiredException
import com.jalmeria.english.domain.repository.TokenRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

@Singleton
class TokenRepositoryImpl @Inject constructor(
    private val tokenStorage: TokenStorage,
    private val authDataStore: AuthDataStore,
    private val analytics: AnalyticsTracker,
) : TokenRepository {
    /**
     * Only the tokens are persisted here, so getAuthSession still returns null until AuthDataStore
     * holds a user.
     */
    override suspend fun saveAuthSession(session: AuthSession) {
        tokenStorage.saveTokens(session.tokens)
    }

    override suspend fun getAuthSession(): AuthSession? {
        val tokens = tokenStorage.getTokens() ?: return null
        val user = authDataStore.user.first() ?: return null
        val isGuest = authDataStore.isGuest.first()
        return AuthSession(
            userId = user.id,
            tokens = tokens,
            isGuest = isGuest,
        )
    }

    override suspend fun refreshAccessToken(): Result<AuthTokens> {
        val current = tokenStorage.getTokens() ?: return Result.failure(
            SessionExpiredException(reason = "missing"),
        )
        // One timestamp feeds the validity check, the reason, the new token text and both new
        // times, so they all agree.
        val now = System.currentTimeMillis()
        if (!tokenStorage.isTokenValid(now)) {
            // For example, refreshTokenExpiresAt 1000 with now 2000 gives refresh_expired, while a
            // refresh token that has not expired but still failed the check gives 7_days_inactive.
            val reason = if (current.refreshTokenExpiresAt <= now) "refresh_expired" else "7_days_inactive"
            analytics.sessionExpired(reason)
            return Result.failure(SessionExpiredException(reason))
        }

        return runCatching {
            delay(150)
            // copy keeps the refresh token and its expiry, so repeated refreshes never extend the
            // refresh window.
            current.copy(
                accessToken = "access-$now",
                accessTokenExpiresAt = now + AuthSessionConfig.ACCESS_TOKEN_TTL_MS,
                lastActiveTimestamp = now,
            ).also { updated ->
                tokenStorage.saveTokens(updated)
                analytics.tokenRefreshed(success = true)
            }
        }.onFailure {
            // Only failures inside the runCatching block, such as a throwing save, reach here; the
            // expired paths above return before any tokenRefreshed event.
            analytics.tokenRefreshed(success = false)
        }
    }

    override suspend fun logout(invalidateServer: Boolean) {
        analytics.logoutInitiated("settings")
        analytics.sessionExpired("manual_logout")
        if (invalidateServer) {
            delay(50)
        }
        tokenStorage.clearTokens()
        authDataStore.clear()
    }

    override suspend fun isSessionValid(): Boolean {
        return tokenStorage.isTokenValid()
    }

    override suspend fun updateLastActive() {
        tokenStorage.updateLastActive()
    }
}
