/*
 * Bundles one Azure synthesis request; text, voice and locale are required, and other settings
 * default to null.
 */
package com.jalmeria.english.domain.speech.azure

data class AzureTtsRequest(
    val text: String,
    val voiceName: String,
    val locale: String,
    val style: String? = null,
    val styleDegree: Float? = null,
    val rate: String? = null,
    val pitch: String? = null,
    val volume: String? = null
)
