package com.jalmeria.english.data.local.db.entity

/**
 * Start, completion and reschedule times default to null until set.
 */
data class ScheduledSessionEntity(
    val id: String,
    val scheduleId: String,
    val scheduledAt: Long,
    val startedAt: Long? = null,
    val completedAt: Long? = null,
    val status: String,
    val rescheduledTo: Long? = null,
)
