/*
 * Lists the values the registration state's step field can take.
 */
package com.jalmeria.english.ui.auth.email

enum class EmailRegStep { Email, Password, Code, Done }
