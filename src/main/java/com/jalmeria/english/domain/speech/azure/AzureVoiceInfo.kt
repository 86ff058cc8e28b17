/*
 * Holds one Azure voice entry as plain strings, plus its style list and a multilingual flag.
 */
package com.jalmeria.english.domain.speech.azure

data class AzureVoiceInfo(
    val shortName: String,
    val displayName: String,
    val localName: String,
    val gender: String,
    val locale: String,
    val localeName: String,
    val styleList: List<String>,
    val voiceType: String,
    val multilingual: Boolean
)
