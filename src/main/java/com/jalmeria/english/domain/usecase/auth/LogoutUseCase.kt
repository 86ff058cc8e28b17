/*
 * Logs the user out by delegating straight to AuthRepository.logout, adding no logic of its own.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.repository.AuthRepository
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke() {
        authRepository.logout()
    }
}
