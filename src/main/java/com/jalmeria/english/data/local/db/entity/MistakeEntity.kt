package com.jalmeria.english.data.local.db.entity

/**
 * New mistakes start unfixed; language and program default as MessageEntity's do.
 */
data class MistakeEntity(
    val id: Long = 0,
    val sessionId: Long,
    val description: String,
    val fixed: Boolean = false,
    val createdAtMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
