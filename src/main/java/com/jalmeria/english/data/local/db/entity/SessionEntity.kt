package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A new instance starts active and unsynced, with id 0, language "en" and no end time.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val startedAtMillis: Long,
    val endedAtMillis: Long? = null,
    val messageCount: Int = 0,
    val averageFluency: Float? = null,
    val mistakesFixed: Int = 0,
    val active: Boolean = true,
    val synced: Boolean = false,
    val targetLanguageCode: String = "en",
    val programTypeId: String = "language_learning",
)
