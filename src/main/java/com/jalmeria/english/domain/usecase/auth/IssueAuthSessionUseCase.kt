/*
 * Creates a session for a user with newly generated access and refresh tokens, persists it through
 * TokenRepository, and returns that same session to the caller.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.domain.model.auth.AuthSession
import com.jalmeria.english.domain.model.auth.AuthSessionConfig
import com.jalmeria.english.domain.model.auth.AuthTokens
import com.jalmeria.english.domain.repository.TokenRepository
import java.util.UUID
import javax.inject.Inject

class IssueAuthSessionUseCase @Inject constructor(
    private val tokenRepository: TokenRepository
) {
    suspend operator fun invoke(userId: String, isGuest: Boolean = false): AuthSession {
        // One timestamp drives lastActiveTimestamp and both expiries: access ends 15 min later,
        // refresh 30 days later.
        val now = System.currentTimeMillis()
        val session = AuthSession(
            userId = userId,
            tokens = AuthTokens(
                accessToken = "access-${UUID.randomUUID()}",
                refreshToken = "refresh-${UUID.randomUUID()}",
                accessTokenExpiresAt = now + AuthSessionConfig.ACCESS_TOKEN_TTL_MS,
                refreshTokenExpiresAt = now + AuthSessionConfig.REFRESH_TOKEN_TTL_MS,
                lastActiveTimestamp = now
            ),
            isGuest = isGuest
        )
        // Persisting comes before the return, so if saveAuthSession throws the caller gets no
        // session.
        tokenRepository.saveAuthSession(session)
        return session
    }
}
