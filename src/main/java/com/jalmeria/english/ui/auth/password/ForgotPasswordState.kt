package com.jalmeria.english.ui.auth.password

/** codeSent switches the screen from the email phase to the code + new password phase. */
data class ForgotPasswordState(
    val email: String = "",
    val codeSent: Boolean = false,
    val code: String = "",
    val newPassword: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
)
