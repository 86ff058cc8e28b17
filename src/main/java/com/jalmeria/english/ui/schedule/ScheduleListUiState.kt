/*
 * Immutable screen state for a schedule list: schedules, upcoming sessions, the next pending one,
 * permission and loading flags, and session progress counts.
 */
package com.jalmeria.english.ui.schedule

import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession

/**
 * A default-constructed state has loading true and everything else empty, null or zero.
 */
data class ScheduleListUiState(
    val userId: String? = null,
    val schedules: List<Schedule> = emptyList(),
    val upcomingSessions: List<ScheduledSession> = emptyList(),
    val nextPendingSession: ScheduledSession? = null,
    val loading: Boolean = true,
    val notificationsDenied: Boolean = false,
    val completedCount: Int = 0,
    val totalSessions: Int = 0,
)
