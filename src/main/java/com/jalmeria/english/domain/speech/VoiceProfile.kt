/*
 * Describes one voice; unless set otherwise, a profile is HIGH quality, AZURE-sourced and offers
 * no styles.
 */
package com.jalmeria.english.domain.speech

import com.jalmeria.english.domain.language.Language

data class VoiceProfile(
    val id: String,
    val name: String,
    val language: Language,
    val gender: VoiceGender,
    val accent: String,
    val quality: VoiceQuality = VoiceQuality.HIGH,
    val source: VoiceSource = VoiceSource.AZURE,
    val styles: List<String> = emptyList()
)
