package com.jalmeria.english.domain.model

/**
 * Scores, transcript and feedback for one attempt; isMock defaults to false.
 */
data class PronunciationResult(
    val accuracy: Float,
    val fluency: Float,
    val completeness: Float,
    val overall: Float,
    val transcript: String,
    val feedback: String,
    /** True when the scores are mock values. */
    val isMock: Boolean = false,
)
