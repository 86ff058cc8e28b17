/*
 * Room row storing one message, linked to its session only through sessionId, with no declared
 * foreign key.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val role: String,
    val content: String,
    val correction: String? = null,
    val timestampMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
    val textForTts: String? = null,
    val contentFormat: String = "MARKDOWN",
)
