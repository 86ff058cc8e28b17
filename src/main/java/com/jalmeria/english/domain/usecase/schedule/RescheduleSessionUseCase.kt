/*
 * Moves a session to a new time by retiring the old record and adding a fresh one. The old
 * session's reminders are cancelled, and it is saved as RESCHEDULED with rescheduledTo set to the
 * new time. A new PENDING session with a random id is then saved under the same schedule.
 * Reminders are set for the new session only when the schedule is enabled.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import java.util.UUID
import javax.inject.Inject

class RescheduleSessionUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val notificationScheduler: ScheduleNotificationScheduler,
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(sessionId: String, newScheduledAt: Long): ScheduledSession? {
        val session = repository.getSessionById(sessionId) ?: return null
        // Both the session and its parent schedule must exist; if either lookup fails, null is
        // returned before anything is changed.
        val schedule = repository.getScheduleById(session.scheduleId) ?: return null
        notificationScheduler.cancelForSession(session.scheduleId, session.scheduledAt)
        repository.upsertSession(
            session.copy(
                status = SessionStatus.RESCHEDULED,
                rescheduledTo = newScheduledAt,
            )
        )

        val replacement = ScheduledSession(
            id = UUID.randomUUID().toString(),
            scheduleId = session.scheduleId,
            scheduledAt = newScheduledAt,
            startedAt = null,
            completedAt = null,
            status = SessionStatus.PENDING,
            rescheduledTo = null,
        )
        repository.upsertSession(replacement)
        if (schedule.isEnabled) {
            notificationScheduler.scheduleRemindersForSessions(schedule, listOf(replacement))
        }
        // The event carries the old session's id, not the replacement's.
        analytics.sessionRescheduled(sessionId, newScheduledAt)
        return replacement
    }
}
