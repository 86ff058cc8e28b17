/*
 * Declares the speech contract with two paths: profile-based playback through init, speak, stop
 * and shutdown, and suspend synthesis that returns AudioData.
 */
package com.jalmeria.english.domain.speech

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageProfile

interface TextToSpeechService {

    fun init(profile: LanguageProfile, onReady: (Boolean) -> Unit = {})

    /** True when a fallback voice is in use. Implementations without a fallback report false. */
    fun isUsingFallback(): Boolean = false

    fun speak(text: String, profile: LanguageProfile)

    fun stop()

    fun shutdown()

    /**
     * Voice, style, rate and pitch default to null, while autoPlay defaults to true, so callers
     * wanting only the audio must pass false.
     */
    suspend fun synthesize(
        text: String,
        language: Language,
        voice: VoiceProfile? = null,
        style: String? = null,
        rate: String? = null,
        pitch: String? = null,
        autoPlay: Boolean = true
    ): AudioData

    suspend fun getAvailableVoices(language: Language): List<VoiceProfile>
}
