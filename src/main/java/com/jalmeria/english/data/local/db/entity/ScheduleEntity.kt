/*
 * Room row for a user's recurring schedule in one target language, storing days, time of day,
 * duration, level and reminder offset as plain columns.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Separate indexes on userId and targetLanguage let queries filtering on either column avoid
 * scanning the whole table.
 */
@Entity(tableName = "schedules", indices = [Index("userId"), Index("targetLanguage")])
data class ScheduleEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val targetLanguage: String,
    val title: String,
    val daysOfWeek: String,
    val timeOfDay: String,
    val durationMinutes: Int,
    val topic: String?,
    val cefrLevel: String,
    val isEnabled: Boolean,
    val reminderMinutesBefore: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
