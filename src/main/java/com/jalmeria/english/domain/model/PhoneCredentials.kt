/*
 * A phone number stored as country code plus national number.
 */
package com.jalmeria.english.domain.model

data class PhoneCredentials(
    val countryCode: String,
    val nationalNumber: String,
) {
    /**
     * Joins both parts exactly as stored, with no check.
     */
    val e164: String get() = countryCode + nationalNumber
}
