/*
 * One session mistake with its fixed status, time, language and program.
 */
package com.jalmeria.english.domain.model

data class MistakeRecord(
    val id: Long = 0L,
    val sessionId: Long,
    val description: String,
    val fixed: Boolean,
    val createdAtMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
