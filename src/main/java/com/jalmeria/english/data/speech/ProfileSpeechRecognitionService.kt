/*
 * Picks a speech recognizer per profile: the profile's preferred engine if it reports itself
 * available, otherwise the on-device Android one. listen stores the chosen engine in active.
 * requestStop and cancel forward only to that last engine, so they do nothing until listen has run
 * once.
 */
package com.jalmeria.english.data.speech

import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.language.SpeechServiceType
import com.jalmeria.english.domain.speech.SpeechEvent
import com.jalmeria.english.domain.speech.SpeechRecognitionService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class ProfileSpeechRecognitionService @Inject constructor(
    private val groq: GroqSpeechRecognitionService,
    private val androidStt: AndroidSpeechRecognitionService,
) : SpeechRecognitionService {

    /**
     * Volatile so that a stop or cancel from another thread sees the engine most recently set by
     * listen.
     */
    @Volatile
    private var active: SpeechRecognitionService? = null

    private fun resolve(profile: LanguageProfile): SpeechRecognitionService {
        val preferred: SpeechRecognitionService = when (profile.speechService) {
            SpeechServiceType.GROQ_WHISPER -> groq
            SpeechServiceType.ANDROID -> androidStt
        }
        // Android is returned as the fallback even when it is unavailable too, which is why listen
        // checks availability again.
        return if (preferred.isAvailable(profile)) preferred else androidStt
    }

    override fun isAvailable(profile: LanguageProfile): Boolean =
        resolve(profile).isAvailable(profile) || androidStt.isAvailable(profile)

    override fun listen(profile: LanguageProfile): Flow<SpeechEvent> {
        val service = resolve(profile)
        // active is set before the availability check, so it holds the resolved engine even when
        // listen returns the error flow.
        active = service
        return if (service.isAvailable(profile)) {
            service.listen(profile)
        } else {
            // Having no recognizer is reported as a one-element flow carrying an Error event, not
            // as an exception.
            flow {
                emit(SpeechEvent.Error("No speech recognition available for ${profile.language.displayName}."))
            }
        }
    }

    override fun requestStop() {
        active?.requestStop()
    }

    override fun cancel() {
        active?.cancel()
    }
}
