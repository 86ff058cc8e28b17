/*
 * Signs users in, registers them and keeps guest progress snapshots, all against the local auth
 * data store, suspending for fixed delays instead of making network calls. Every path that signs
 * someone in (registration, login, phone code, social and guest) ends in persistAuthenticatedUser,
 * which saves the user and then issues a session. Email and password-reset codes are stored per
 * trimmed email. A phone code is stored under a random verification id that startPhoneAuth returns
 * and the caller must pass back to verifyPhoneCode. Deletion requests, display-name updates and
 * the login check each read the current user once from the store's user flow.
 */
package com.jalmeria.english.data.repository

import android.util.Log
import com.jalmeria.english.data.local.datastore.AuthDataStore
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.LoginCredentials
import com.jalmeria.english.domain.model.PendingDeletion
import com.jalmeria.english.domain.model.PhoneCredentials
import com.jalmeria.english.domain.model.RegisterEmailRequest
import com.jalmeria.english.domain.model.User
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.repository.GuestProgressSyncRepository
import com.jalmeria.english.domain.repository.TokenRepository
import com.jalmeria.english.domain.usecase.auth.IssueAuthSessionUseCase
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val authDataStore: AuthDataStore,
    private val issueAuthSessionUseCase: IssueAuthSessionUseCase,
    private val tokenRepository: TokenRepository,
) : AuthRepository, GuestProgressSyncRepository {

    override val currentUser: Flow<User?> = authDataStore.user

    override suspend fun login(credentials: LoginCredentials): ApiResult<User> {
        // With requireExisting set to false, any address containing "@" and a password of at least
        // four characters signs in, even if the address was never registered.
        return mockUser(credentials.email.trim(), credentials.password, requireExisting = false)
    }

    override suspend fun registerEmail(request: RegisterEmailRequest): ApiResult<User> {
        // The "@" check runs on the untrimmed email, and the six-character minimum is stricter
        // than the four that login requires.
        if (!request.email.contains("@")) return ApiResult.Error("Invalid email")
        if (request.password.length < 6) return ApiResult.Error("Password too short")
        delay(300)
        val user = userFromEmail(request.email.trim())
        return persistAuthenticatedUser(user, isGuest = false)
    }

    override suspend fun emailExists(email: String): ApiResult<Boolean> {
        delay(200)
        return ApiResult.Success(authDataStore.emailExists(email.trim()))
    }

    override suspend fun sendEmailVerificationCode(email: String): ApiResult<Unit> {
        delay(250)
        // Every address gets the same fixed code, and requestPasswordReset stores it the same way,
        // so one code answers both checks.
        authDataStore.storeEmailCode(email.trim(), MOCK_EMAIL_CODE)
        return ApiResult.Success(Unit)
    }

    override suspend fun verifyEmailCode(email: String, code: String): ApiResult<Boolean> {
        delay(200)
        return ApiResult.Success(authDataStore.verifyEmailCode(email.trim(), code.trim()))
    }

    override suspend fun startPhoneAuth(phone: PhoneCredentials): ApiResult<String> {
        delay(300)
        if (phone.nationalNumber.length < 6) return ApiResult.Error("Invalid phone number")
        // The random suffix makes each phone attempt distinct, and the stored code is looked up by
        // this id alone, not by the phone number.
        val verificationId = "phone-${UUID.randomUUID()}"
        authDataStore.storePhoneCode(verificationId, MOCK_SMS_CODE)
        return ApiResult.Success(verificationId)
    }

    override suspend fun verifyPhoneCode(verificationId: String, code: String): ApiResult<User> {
        delay(250)
        if (!authDataStore.verifyPhoneCode(verificationId, code.trim())) {
            return ApiResult.Error("Invalid SMS code")
        }
        // The email is built from the random verification id, so each successful phone
        // verification produces a different user id.
        val user = userFromEmail("phone+$verificationId@tutor.local")
        return persistAuthenticatedUser(user, isGuest = false)
    }

    override suspend fun socialSignIn(provider: String): ApiResult<User> {
        delay(400)
        // Lowercasing the provider makes "Google" and "google" map to the same email and therefore
        // the same user id.
        val user = userFromEmail("${provider.lowercase()}@tutor.oauth")
        return persistAuthenticatedUser(user, isGuest = false)
    }

    override suspend fun continueAsGuest(): ApiResult<User> {
        // A guest gets a random id on every call, an empty email and a fixed token, and is saved
        // with isGuest set to true.
        val user = User(
            id = "guest-${UUID.randomUUID()}",
            email = "",
            displayName = "Guest",
            token = "guest-token",
        )
        return persistAuthenticatedUser(user, isGuest = true)
    }

    override suspend fun requestPasswordReset(email: String): ApiResult<Unit> {
        delay(250)
        authDataStore.storeEmailCode(email.trim(), MOCK_EMAIL_CODE)
        return ApiResult.Success(Unit)
    }

    override suspend fun confirmPasswordReset(email: String, code: String, newPassword: String): ApiResult<Unit> {
        delay(250)
        // An invalid code is reported before a password that is too short.
        if (!authDataStore.verifyEmailCode(email.trim(), code.trim())) {
            return ApiResult.Error("Invalid reset code")
        }
        if (newPassword.length < 6) return ApiResult.Error("Password too short")
        return ApiResult.Success(Unit)
    }

    override suspend fun requestAccountDeletion(confirmEmail: String): ApiResult<PendingDeletion> {
        val current = authDataStore.user.first() ?: return ApiResult.Error("Not signed in")
        // Trims the input and ignores case, but compares it with the stored email as it was saved.
        if (!confirmEmail.trim().equals(current.email, ignoreCase = true)) {
            return ApiResult.Error("Email does not match")
        }
        val pending = PendingDeletion(current.email, System.currentTimeMillis(), 14)
        // Only the email and the request time are written to the store; the third value goes only
        // into the returned object.
        authDataStore.setPendingDeletion(pending.email, pending.requestedAtEpochMs)
        return ApiResult.Success(pending)
    }

    override suspend fun cancelAccountDeletion(): ApiResult<Unit> {
        authDataStore.clearPendingDeletion()
        return ApiResult.Success(Unit)
    }

    override fun observePendingDeletion(): Flow<PendingDeletion?> = authDataStore.pendingDeletion

    override suspend fun logout() {
        tokenRepository.logout(false)
    }

    override suspend fun updateDisplayName(name: String) {
        val user = authDataStore.user.first() ?: return
        // Does nothing when no user is signed in, and keeps the guest flag the store already
        // holds.
        authDataStore.saveUser(user.copy(displayName = name), authDataStore.isGuest.first())
    }

    override suspend fun isLoggedIn(): Boolean = authDataStore.user.first() != null

    override suspend fun loadRemoteSnapshot(userId: String): Map<String, String> =
        authDataStore.loadRemoteSnapshot(userId)

    /**
     * Writes the snapshot under the user id in the local store and always reports success.
     */
    override suspend fun pushLocalSnapshot(userId: String, snapshot: Map<String, String>): ApiResult<Unit> {
        authDataStore.saveRemoteSnapshot(userId, snapshot)
        return ApiResult.Success(Unit)
    }

    private suspend fun mockUser(
        email: String,
        password: String,
        requireExisting: Boolean,
    ): ApiResult<User> = runCatching {
        // The validation returns below are non-local returns from mockUser, so their errors skip
        // getOrElse and are not logged.
        delay(400)
        if (!email.contains("@")) return ApiResult.Error("Enter a valid email address.")
        if (password.length < 4) return ApiResult.Error("Password must be at least 4 characters.")
        if (requireExisting && !authDataStore.emailExists(email)) {
            return ApiResult.Error("Account not found")
        }
        val user = userFromEmail(email)
        // persistAuthenticatedUser catches its own failures, so getOrElse here mainly catches
        // exceptions thrown by delay or emailExists.
        persistAuthenticatedUser(user, isGuest = false)
    }.getOrElse { t ->
        Log.e(TAG, "login_failed", t)
        ApiResult.Error("Login failed: ${t.message}", cause = t)
    }

    private suspend fun persistAuthenticatedUser(user: User, isGuest: Boolean): ApiResult<User> {
        return runCatching {
            // The user is saved before the session is issued; if either step throws, the store is
            // cleared so that no half-signed-in user is left behind.
            authDataStore.saveUser(user, isGuest)
            issueAuthSessionUseCase(user.id, isGuest)
            Log.i(TAG, "auth_ok guest=$isGuest")
            ApiResult.Success(user)
        }.getOrElse { t ->
            Log.e(TAG, "auth_persist_failed", t)
            // Clearing is wrapped on its own so that a failure while clearing cannot replace the
            // original error in the result.
            runCatching { authDataStore.clear() }
            ApiResult.Error("Login failed: ${t.message}", cause = t)
        }
    }

    // The user id is derived from the lowercased email, so it stays stable across sign-ins.
    private fun userFromEmail(email: String): User = User(
        id = UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString(),
        email = email,
        displayName = email.substringBefore("@").replaceFirstChar { it.uppercase() },
        token = "mock-jwt-${UUID.randomUUID()}",
    )

    companion object {
        private const val TAG = "AuthRepository"
        // These fixed codes are the only values that verifyPhoneCode and verifyEmailCode can
        // accept, because they are what the start methods store.
        const val MOCK_SMS_CODE = "654321"
        const val MOCK_EMAIL_CODE = "123456"
    }
}
