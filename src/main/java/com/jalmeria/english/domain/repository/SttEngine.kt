package com.jalmeria.english.domain.repository

/**
 * How voice input speech-to-text is produced.
 */
enum class SttEngine {
    /** Server Whisper endpoint. */
    GROQ_WHISPER,

    /** On-device [android.speech.SpeechRecognizer]. */
    DEVICE_SPEECH_RECOGNIZER,
}
