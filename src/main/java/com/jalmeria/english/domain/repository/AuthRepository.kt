/*
 * Declares the authentication contract: email, phone, social and guest sign-in, password reset,
 * email verification, account deletion, renaming and logout. The current user and any pending
 * deletion are exposed as flows. Most operations return ApiResult, so failures come back as
 * values; isLoggedIn, logout and updateDisplayName do not.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.LoginCredentials
import com.jalmeria.english.domain.model.PendingDeletion
import com.jalmeria.english.domain.model.PhoneCredentials
import com.jalmeria.english.domain.model.RegisterEmailRequest
import com.jalmeria.english.domain.model.User

import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val currentUser: Flow<User?>
    suspend fun isLoggedIn(): Boolean

    suspend fun login(credentials: LoginCredentials): ApiResult<User>
    suspend fun registerEmail(request: RegisterEmailRequest): ApiResult<User>
    suspend fun requestPasswordReset(email: String): ApiResult<Unit>
    suspend fun confirmPasswordReset(email: String, code: String, newPassword: String): ApiResult<Unit>
    suspend fun sendEmailVerificationCode(email: String): ApiResult<Unit>
    /**
     * Returns a Boolean inside ApiResult, so a rejected code can arrive as a success holding
     * false, which is distinct from a failed request.
     */
    suspend fun verifyEmailCode(email: String, code: String): ApiResult<Boolean>
    suspend fun emailExists(email: String): ApiResult<Boolean>
    /**
     * Returns a String, and verifyPhoneCode takes a String verificationId alongside the code
     * before yielding the User.
     */
    suspend fun startPhoneAuth(phone: PhoneCredentials): ApiResult<String>
    suspend fun verifyPhoneCode(verificationId: String, code: String): ApiResult<User>
    suspend fun socialSignIn(provider: String): ApiResult<User>
    suspend fun continueAsGuest(): ApiResult<User>
    suspend fun requestAccountDeletion(confirmEmail: String): ApiResult<PendingDeletion>
    suspend fun cancelAccountDeletion(): ApiResult<Unit>
    /**
     * Emits nullable values, so null can be reported when no deletion is pending.
     */
    fun observePendingDeletion(): Flow<PendingDeletion?>

    suspend fun logout()

    /** Renames the signed-in user; the guest flag is kept. */
    suspend fun updateDisplayName(name: String)
}
