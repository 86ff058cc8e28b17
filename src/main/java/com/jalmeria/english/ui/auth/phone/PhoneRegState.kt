/*
 * Immutable phone-registration state: every field has a default, so PhoneRegState() gives the
 * starting state, and changes need copy().
 */
package com.jalmeria.english.ui.auth.phone

data class PhoneRegState(
    val country: CountryDial = Countries.first(),
    val number: String = "",
    val code: String = "",
    val verificationId: String? = null,
    val loading: Boolean = false,
    val error: String? = null,
    val finished: Boolean = false,
)
