/*
 * Persists the signed-in session plus data that outlives it: a set of lowercase emails seen at
 * sign-in, one-time email and phone codes, a pending account deletion and per-user progress
 * snapshots. The flows map each store snapshot. Every suspend method is one serialized edit, so a
 * read-modify-write on a set cannot lose a concurrent update. Set entries are text such as
 * "verificationId:code" or "userId|key=value", matched by prefix.
 */
package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jalmeria.english.domain.model.PendingDeletion
import com.jalmeria.english.domain.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * DataStore for the auth session.
 */
private val Context.authDataStore by preferencesDataStore(name = "auth")

@Singleton
class AuthDataStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // Emits null unless logged_in is true and a user id is stored; a missing email, name or token
    // becomes an empty string rather than nulling the user.
    val user: Flow<User?> = context.authDataStore.data.map { prefs ->
        if (prefs[Keys.loggedIn] == true) {
            val id = prefs[Keys.userId] ?: return@map null
            User(
                id = id,
                email = prefs[Keys.email].orEmpty(),
                displayName = prefs[Keys.displayName].orEmpty(),
                token = prefs[Keys.token].orEmpty()
            )
        } else null
    }

    // An absent flag reads as false, the same as an explicit non-guest session.
    val isGuest: Flow<Boolean> = context.authDataStore.data.map { prefs ->
        prefs[Keys.isGuest] == true
    }

    // Emits null if either the email key or the timestamp key is missing.
    val pendingDeletion: Flow<PendingDeletion?> = context.authDataStore.data.map { prefs ->
        val email = prefs[Keys.deleteEmail] ?: return@map null
        val at = prefs[Keys.deleteAt] ?: return@map null
        PendingDeletion(email, at)
    }

    // Overwrites every session field in one edit, including is_guest, so a guest flag from an
    // earlier session does not linger.
    suspend fun saveUser(user: User, guest: Boolean = false) {
        context.authDataStore.edit { prefs ->
            prefs[Keys.loggedIn] = true
            prefs[Keys.userId] = user.id
            prefs[Keys.email] = user.email
            prefs[Keys.displayName] = user.displayName
            prefs[Keys.token] = user.token
            prefs[Keys.isGuest] = guest
            // Guest sessions and blank-email sessions are not recorded; lowercasing makes
            // emailExists ignore letter case.
            if (user.email.isNotBlank() && !guest) {
                val emails = prefs[Keys.knownEmails] ?: emptySet()
                prefs[Keys.knownEmails] = emails + user.email.lowercase()
            }
        }
    }

    // Clears the session, guest flag, codes and pending deletion, but writes the known emails and
    // snapshots back in the same transaction, so emailExists and loadRemoteSnapshot still work
    // after sign-out.
    suspend fun clear() {
        context.authDataStore.edit { prefs ->
            val knownEmails = prefs[Keys.knownEmails]
            val remote = prefs[Keys.remoteSnapshots]
            prefs.clear()
            knownEmails?.let { prefs[Keys.knownEmails] = it }
            remote?.let { prefs[Keys.remoteSnapshots] = it }
        }
    }

    // Checks whether the email is among the stored known emails
    suspend fun emailExists(email: String): Boolean {
        // The lookup runs inside edit and changes nothing; the result leaves the lambda through
        // this captured variable.
        var exists = false
        context.authDataStore.edit { prefs ->
            exists = (prefs[Keys.knownEmails] ?: emptySet()).contains(email.lowercase())
        }
        return exists
    }

    // ── Email verification codes ──
    suspend fun storeEmailCode(email: String, code: String) {
        // Keeps at most one code per lowercase email: entries with the same "email:" prefix are
        // dropped first, so a resend voids the previous code.
        context.authDataStore.edit { prefs ->
            val codes = prefs[Keys.pendingCodes] ?: emptySet()
            val filtered = codes.filterNot { it.startsWith("${email.lowercase()}:") }.toSet()
            prefs[Keys.pendingCodes] = filtered + "${email.lowercase()}:$code"
        }
    }

    // Needs an exact lowercase "email:code" match; success consumes that email's code, while a
    // wrong guess leaves it in place for another try.
    suspend fun verifyEmailCode(email: String, code: String): Boolean {
        var ok = false
        context.authDataStore.edit { prefs ->
            val codes = prefs[Keys.pendingCodes] ?: emptySet()
            ok = codes.contains("${email.lowercase()}:$code")
            if (ok) prefs[Keys.pendingCodes] = codes.filterNot { it.startsWith("${email.lowercase()}:") }.toSet()
        }
        return ok
    }

    // ── Phone verification codes ──
    suspend fun storePhoneCode(verificationId: String, code: String) {
        // Unlike storeEmailCode, earlier codes for the same verification id are kept, so several
        // "id:code" entries can coexist until one is verified.
        context.authDataStore.edit { prefs ->
            val codes = prefs[Keys.phoneCodes] ?: emptySet()
            prefs[Keys.phoneCodes] = codes + "$verificationId:$code"
        }
    }

    // Any stored code for the id matches; on success every entry with that id prefix is removed,
    // so none of them can be reused.
    suspend fun verifyPhoneCode(verificationId: String, code: String): Boolean {
        var ok = false
        context.authDataStore.edit { prefs ->
            val codes = prefs[Keys.phoneCodes] ?: emptySet()
            ok = codes.contains("$verificationId:$code")
            if (ok) prefs[Keys.phoneCodes] = codes.filterNot { it.startsWith("$verificationId:") }.toSet()
        }
        return ok
    }

    // ── Pending deletion ──
    suspend fun setPendingDeletion(email: String, at: Long) {
        context.authDataStore.edit { prefs ->
            prefs[Keys.deleteEmail] = email
            prefs[Keys.deleteAt] = at
        }
    }

    suspend fun clearPendingDeletion() {
        context.authDataStore.edit { prefs ->
            prefs.remove(Keys.deleteEmail)
            prefs.remove(Keys.deleteAt)
        }
    }

    // ── Remote progress snapshot, stored as "userId|key=value" entries ──
    suspend fun loadRemoteSnapshot(userId: String): Map<String, String> {
        // The "|" after the id keeps user u1 from matching u10's entries; only the first "="
        // splits, so "u1|note=a=b" yields note to "a=b", and entries without "=" are skipped.
        var map: Map<String, String> = emptyMap()
        context.authDataStore.edit { prefs ->
            val entries = prefs[Keys.remoteSnapshots] ?: emptySet()
            map = entries
                .filter { it.startsWith("$userId|") }
                .mapNotNull { e ->
                    val parts = e.removePrefix("$userId|").split("=", limit = 2)
                    if (parts.size == 2) parts[0] to parts[1] else null
                }
                .toMap()
        }
        return map
    }

    // Replaces all of this user's entries with the new map and leaves other users' entries alone;
    // an empty map deletes the user's snapshot.
    suspend fun saveRemoteSnapshot(userId: String, snapshot: Map<String, String>) {
        context.authDataStore.edit { prefs ->
            val entries = (prefs[Keys.remoteSnapshots] ?: emptySet())
                .filterNot { it.startsWith("$userId|") }
                .toSet()
            prefs[Keys.remoteSnapshots] = entries + snapshot.map { (k, v) -> "$userId|$k=$v" }.toSet()
        }
    }

    // The strings are the on-disk key names; renaming one leaves values stored under the old name
    // unread.
    private object Keys {
        val userId = stringPreferencesKey("user_id")
        val email = stringPreferencesKey("email")
        val displayName = stringPreferencesKey("display_name")
        val token = stringPreferencesKey("token")
        val loggedIn = booleanPreferencesKey("logged_in")
        val isGuest = booleanPreferencesKey("is_guest")
        val knownEmails = stringSetPreferencesKey("known_emails")
        val pendingCodes = stringSetPreferencesKey("pending_codes")
        val phoneCodes = stringSetPreferencesKey("phone_codes")
        val deleteEmail = stringPreferencesKey("delete_email")
        val deleteAt = longPreferencesKey("delete_at")
        val remoteSnapshots = stringSetPreferencesKey("remote_snapshots")
    }
}
