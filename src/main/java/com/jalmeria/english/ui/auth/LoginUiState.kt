package com.jalmeria.english.ui.auth

/**
 * needsOnboarding stays null until a sign-in succeeds; then it carries where the user goes next.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val needsOnboarding: Boolean? = null,
)
