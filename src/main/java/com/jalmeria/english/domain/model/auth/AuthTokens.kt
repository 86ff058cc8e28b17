/*
 * Holds an access and a refresh token, each with its own expiry time, plus a last-activity
 * timestamp.
 */
package com.jalmeria.english.domain.model.auth

data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val refreshTokenExpiresAt: Long,
    val lastActiveTimestamp: Long,
)
