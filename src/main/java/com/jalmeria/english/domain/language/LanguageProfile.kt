/*
 * Bundles a language with its speech, voice, pronunciation and AI prompt settings, plus CEFR
 * levels defaulting to A1 through C2.
 */
package com.jalmeria.english.domain.language

data class LanguageProfile(
    val language: Language,
    val sttLocale: String,
    val ttsVoiceHint: String,
    val speechService: SpeechServiceType,
    val ttsService: TtsServiceType = TtsServiceType.ANDROID,
    val pronunciationService: PronunciationServiceType,
    val aiPromptKey: String,
    val cefrLevels: List<String> = listOf("A1", "A2", "B1", "B2", "C1", "C2"),
)
