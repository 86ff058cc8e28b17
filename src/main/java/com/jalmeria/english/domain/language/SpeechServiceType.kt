package com.jalmeria.english.domain.language

/** Which recognizer/transcriber can be used for a language. */
enum class SpeechServiceType { ANDROID, GROQ_WHISPER }
