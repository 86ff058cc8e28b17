/*
 * Four password-strength grades, ordered from Weak to Strong.
 */
package com.jalmeria.english.domain.model

enum class PasswordStrength {
    Weak,
    Fair,
    Good,
    Strong,
}
