package com.jalmeria.english.domain.speech

import com.jalmeria.english.domain.language.LanguageProfile
import kotlinx.coroutines.flow.Flow

/**
 * Service that listens to the user's microphone and converts speech to text.
 */
interface SpeechRecognitionService {
    /**
     * Start listening.
     *
     * @param profile the language the user is practicing.
     */
    fun listen(profile: LanguageProfile): Flow<SpeechEvent>

    /** Cancel listening. */
    fun cancel()

    /**
     * Stop recording but keep the capture so the engine can still
     * transcribe what was said.
     */
    fun requestStop()

    /**
     * Check whether speech recognition is available in the given language.
     */
    fun isAvailable(profile: LanguageProfile): Boolean
}
