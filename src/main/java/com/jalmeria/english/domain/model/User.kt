/*
 * Immutable value holding a user's identity fields together with a token string.
 */
package com.jalmeria.english.domain.model

/**
 * Equality and hashing compare all four fields, including the token.
 */
data class User(
    val id: String,
    val email: String,
    val displayName: String,
    val token: String,
)
