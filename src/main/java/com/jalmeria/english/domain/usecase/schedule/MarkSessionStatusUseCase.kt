/*
 * Changes one scheduled session to a new status and records the change. It stamps start and
 * completion times as the status needs, and cancels reminders for sessions that will not happen.
 * It saves the updated copy before sending the analytics event, so an event is sent only after
 * upsertSession returns.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject

class MarkSessionStatusUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val notificationScheduler: ScheduleNotificationScheduler,
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(sessionId: String, status: SessionStatus) {
        // An unknown session id is ignored, so nothing is saved, cancelled or tracked.
        val session = repository.getSessionById(sessionId) ?: return
        val now = System.currentTimeMillis()
        val updated = when (status) {
            SessionStatus.STARTED -> session.copy(
                status = status,
                startedAt = session.startedAt ?: now,
            )
            SessionStatus.COMPLETED -> session.copy(
                status = status,
                startedAt = session.startedAt ?: now,
                completedAt = now,
            )
            SessionStatus.SKIPPED, SessionStatus.MISSED -> {
                notificationScheduler.cancelForSession(session.scheduleId, session.scheduledAt)
                session.copy(status = status)
            }
            else -> session.copy(status = status)
        }
        repository.upsertSession(updated)
        when (status) {
            SessionStatus.STARTED -> analytics.sessionStartedFromSchedule(sessionId)
            SessionStatus.COMPLETED -> analytics.sessionCompletedFromSchedule(sessionId)
            SessionStatus.SKIPPED -> analytics.sessionSkipped(sessionId)
            SessionStatus.MISSED -> analytics.sessionMissed(sessionId)
            else -> Unit
        }
    }
}
