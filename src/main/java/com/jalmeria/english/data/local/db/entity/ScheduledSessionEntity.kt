/*
 * Room row for a single occurrence of a schedule, linked through scheduleId, with start,
 * completion and reschedule timestamps that default to null.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a schedule row also deletes its sessions, and the scheduleId index serves that cascade.
 */
@Entity(
    tableName = "scheduled_sessions",
    foreignKeys = [
        ForeignKey(
            entity = ScheduleEntity::class,
            parentColumns = ["id"],
            childColumns = ["scheduleId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("scheduleId"), Index("scheduledAt")],
)
data class ScheduledSessionEntity(
    @PrimaryKey val id: String,
    val scheduleId: String,
    val scheduledAt: Long,
    val startedAt: Long? = null,
    val completedAt: Long? = null,
    val status: String,
    val rescheduledTo: Long? = null,
)
