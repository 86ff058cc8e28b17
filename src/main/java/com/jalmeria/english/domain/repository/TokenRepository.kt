/*
 * Declares storing, refreshing, validating and ending the auth session. refreshAccessToken reports
 * failure through Kotlin's Result rather than ApiResult.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.model.auth.AuthSession
import com.jalmeria.english.domain.model.auth.AuthTokens

/**
 * Domain interface for token management.
 */
interface TokenRepository {
    suspend fun getAuthSession(): AuthSession?
    suspend fun saveAuthSession(session: AuthSession)
    suspend fun refreshAccessToken(): Result<AuthTokens>
    suspend fun logout(invalidateServer: Boolean = true)
    suspend fun isSessionValid(): Boolean
    suspend fun updateLastActive()
}
