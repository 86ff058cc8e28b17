package com.jalmeria.english.domain.model

/**
 * Result of one chat round-trip with the tutor.
 *
 * @property fullText          The complete assistant message.
 * @property correction        Optional correction suggestion.
 * @property isComplete        True once the reply is finished.
 * @property textForTts        Text to feed into the TTS engine, if any.
 */
data class TutorReply(
    val fullText: String,
    val correction: String? = null,
    val isComplete: Boolean = true,
    val textForTts: String? = null,
)
