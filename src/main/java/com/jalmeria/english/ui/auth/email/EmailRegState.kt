package com.jalmeria.english.ui.auth.email

import com.jalmeria.english.domain.model.PasswordStrength
import com.jalmeria.english.domain.model.SyncConflict

/** Email registration form state (immutable, UDF). */
data class EmailRegState(
    val step: EmailRegStep = EmailRegStep.Email,
    val email: String = "",
    val password: String = "",
    val code: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val emailExists: Boolean? = null,
    val strength: PasswordStrength = PasswordStrength.Weak,
    val conflicts: List<SyncConflict> = emptyList(),
    val finished: Boolean = false,
)
