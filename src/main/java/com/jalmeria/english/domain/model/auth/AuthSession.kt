/*
 * Bundles a user's id, token pair and whether the session is a guest.
 */
package com.jalmeria.english.domain.model.auth

data class AuthSession(
    val userId: String,
    val tokens: AuthTokens,
    val isGuest: Boolean,
)
