/*
 * Immutable description of a language: its code, names, right-to-left flag and availability.
 */
package com.jalmeria.english.domain.language

data class Language(
    val code: String,
    val displayName: String,
    val nativeName: String,
    val rtl: Boolean = false,
    val supported: Boolean = true,
)
