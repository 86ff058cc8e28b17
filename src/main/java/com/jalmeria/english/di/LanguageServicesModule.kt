/*
 * Binds each of the four speech-domain interfaces to one implementation, so code that injects the
 * interface receives the class named here. @Binds adds no scope, so whether an instance is shared
 * depends on the implementation class's own annotation.
 */
package com.jalmeria.english.di

import com.jalmeria.english.data.speech.DeepSeekAiTutorService
import com.jalmeria.english.data.speech.FallbackTextToSpeechService
import com.jalmeria.english.data.speech.ProfilePronunciationAssessmentService
import com.jalmeria.english.data.speech.ProfileSpeechRecognitionService
import com.jalmeria.english.domain.speech.AiTutorService
import com.jalmeria.english.domain.speech.PronunciationAssessmentService
import com.jalmeria.english.domain.speech.SpeechRecognitionService
import com.jalmeria.english.domain.speech.TextToSpeechService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LanguageServicesModule {

    /**
     * Changing the tutor backend happens here; injection sites only see AiTutorService.
     */
    @Binds
    abstract fun bindAiTutorService(impl: DeepSeekAiTutorService): AiTutorService

    /** Picks the recogniser per language profile (Groq Whisper, else Android). */
    @Binds
    abstract fun bindSpeechRecognitionService(impl: ProfileSpeechRecognitionService): SpeechRecognitionService

    /** Azure first, Android TextToSpeech as the fallback. */
    @Binds
    abstract fun bindTextToSpeechService(impl: FallbackTextToSpeechService): TextToSpeechService

    /**
     * Consumers of PronunciationAssessmentService receive ProfilePronunciationAssessmentService.
     */
    @Binds
    abstract fun bindPronunciationAssessmentService(
        impl: ProfilePronunciationAssessmentService,
    ): PronunciationAssessmentService
}
