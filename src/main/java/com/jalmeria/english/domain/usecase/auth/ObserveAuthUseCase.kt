/*
 * Exposes AuthRepository's currentUser flow unchanged; collectors receive each User or null value
 * it emits, with no mapping or filtering here.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.model.User
import com.jalmeria.english.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveAuthUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    operator fun invoke(): Flow<User?> = authRepository.currentUser
}
