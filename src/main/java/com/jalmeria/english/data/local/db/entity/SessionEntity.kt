package com.jalmeria.english.data.local.db.entity

/**
 * A new instance starts active, with id 0, language "en" and no end time.
 */
data class SessionEntity(
    val id: Long = 0,
    val startedAtMillis: Long,
    val endedAtMillis: Long? = null,
    val messageCount: Int = 0,
    val averageFluency: Float? = null,
    val mistakesFixed: Int = 0,
    val isActive: Boolean = true,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
