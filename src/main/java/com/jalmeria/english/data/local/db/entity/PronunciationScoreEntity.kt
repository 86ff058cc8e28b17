/*
 * Room row holding the four Float scores and the transcript from one pronunciation attempt, linked
 * to a session only by sessionId.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The language and program defaults match those of the message and mistake rows.
 */
@Entity(tableName = "pronunciation_scores")
data class PronunciationScoreEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val accuracy: Float,
    val fluency: Float,
    val completeness: Float,
    val overall: Float,
    val transcript: String,
    val createdAtMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
