/*
 * Checks login credentials locally and passes them to AuthRepository only when both checks pass;
 * otherwise it returns an ApiResult.Error with a user-facing message.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.LoginCredentials
import com.jalmeria.english.domain.model.User
import com.jalmeria.english.domain.repository.AuthRepository
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(credentials: LoginCredentials): ApiResult<User> {
        // This is only a loose check: any non-blank string holding an @, such as "a@", passes.
        if (credentials.email.isBlank() || !credentials.email.contains("@")) {
            return ApiResult.Error("Enter a valid email address.")
        }

        if (credentials.password.length < 4) {
            return ApiResult.Error("Password must be at least 4 characters.")
        }

        return authRepository.login(credentials)
    }
}
