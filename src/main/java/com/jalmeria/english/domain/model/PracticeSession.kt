package com.jalmeria.english.domain.model

/**
 * One completed practice session.
 */
data class PracticeSession(
    val id: Long = 0L,
    val startedAtMillis: Long,
    val endedAtMillis: Long,
    val messageCount: Int,
    val averageFluency: Float?,
    val mistakesFixed: Int,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
