/*
 * Holds the Azure key and region; endpoint defaults to a host built from region.
 */
package com.jalmeria.english.domain.speech.azure

data class AzureSpeechConfig(
    val subscriptionKey: String,
    val region: String,
    val endpoint: String = "https://$region.tts.speech.microsoft.com"
)
