/*
 * Reports whether the current session is still valid by asking the token repository.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.repository.TokenRepository
import javax.inject.Inject

class ValidateSessionUseCase @Inject constructor(
    private val tokenRepository: TokenRepository
) {
    suspend operator fun invoke(): Boolean = tokenRepository.isSessionValid()
}
