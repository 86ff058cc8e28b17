/*
 * Enumerates the ways a user can sign in, guest included.
 */
package com.jalmeria.english.domain.model

enum class AuthProvider {
  Yandex,
  Google,
  Apple,
  Email,
  Phone,
  Guest,
}
