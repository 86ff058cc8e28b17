package com.jalmeria.english.domain.language

/** Which engine can speak a target language. */
enum class TtsServiceType { ANDROID, AZURE }
