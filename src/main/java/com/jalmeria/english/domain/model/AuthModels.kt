/*
 * Holds the email sign-in and registration payloads and grades a password into a PasswordStrength
 * tier by length and character mix.
 */
package com.jalmeria.english.domain.model

data class LoginCredentials(val email: String, val password: String)

data class RegisterEmailRequest(val email: String, val password: String)

fun passwordStrength(password: String): PasswordStrength =
  when {
    password.length < 6 -> PasswordStrength.Weak
    password.length < 8 -> PasswordStrength.Fair
    /**
     * Reached only at eight or more characters, so "abcdefgh1" stays Fair, while "abcdefg!" is
     * Good.
     */
    password.all { it.isLetterOrDigit() } -> PasswordStrength.Fair
    password.any { !it.isLetterOrDigit() } &&
      password.any { it.isDigit() } &&
      password.any { it.isUpperCase() } -> PasswordStrength.Strong
    else -> PasswordStrength.Good
  }
