/*
 * Room row recording one mistake for a session, starting with fixed false; language and program
 * fields default to "en" and "language_learning".
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mistakes")
data class MistakeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val description: String,
    val fixed: Boolean = false,
    val createdAtMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
