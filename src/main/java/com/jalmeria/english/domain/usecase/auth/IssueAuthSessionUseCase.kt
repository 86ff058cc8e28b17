package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.model.auth.AuthSession
import com.jalmeria.english.domain.model.auth.AuthTokens
import com.jalmeria.english.domain.repository.TokenRepository
import java.util.UUID
import javax.inject.Inject

class IssueAuthSessionUseCase @Inject constructor(
    private val tokenRepository: TokenRepository
) {
    suspend operator fun invoke(userId: String, isGuest: Boolean = false): AuthSession {
        // One timestamp drives lastActiveTimestamp and both expiries: access ends 900,000 ms (15 min) later,
        // refresh 2,592,000,000 ms (30 days) later.
        val now = System.currentTimeMillis()
        val session = AuthSession(
            userId = userId,
            tokens = AuthTokens(
                accessToken = "access-${UUID.randomUUID()}",
                refreshToken = "refresh-${UUID.randomUUID()}",
                accessTokenExpiresAt = now + 15 * 60 * 1_000L,
                refreshTokenExpiresAt = now + 30 * 24 * 60 * 60 * 1_000L,
                lastActiveTimestamp = now
            ),
            isGuest = isGuest
        )
        // Saved before returning; if saving throws, no session is returned.
        tokenRepository.saveAuthSession(session)
        return session
    }
}
