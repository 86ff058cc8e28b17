/*
 * Maps the exercises table, with each row tied to a session by sessionId.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a session row, including through SessionDao.deleteAll, removes its exercises by the
 * cascade; the index on sessionId keeps that child lookup from scanning the table.
 */
@Entity(
    tableName = "exercises",
    foreignKeys = [
        ForeignKey(
            entity = SessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["sessionId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("sessionId")],
)
data class ExerciseEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val prompt: String,
    val answerKey: String,
    val createdAtMillis: Long,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
