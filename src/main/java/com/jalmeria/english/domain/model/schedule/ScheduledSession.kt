/*
 * Records one occurrence of a schedule, linked by scheduleId, where startedAt, completedAt and
 * rescheduledTo may be null.
 */
package com.jalmeria.english.domain.model.schedule

data class ScheduledSession(
    val id: String,
    val scheduleId: String,
    val scheduledAt: Long,
    val startedAt: Long?,
    val completedAt: Long?,
    val status: SessionStatus,
    val rescheduledTo: Long?
)
