/*
 * Saves an edited schedule and rebuilds its sessions and reminders to match. The call clears the
 * schedule's notifications and stores a copy with a fresh update time. If the schedule is enabled,
 * it then drops its pending sessions and schedules new ones. If it is disabled, it deletes all its
 * sessions instead. Both branches report the update to analytics.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val notificationScheduler: ScheduleNotificationScheduler,
    private val scheduleNextSessions: ScheduleNextSessionsUseCase,
    private val cancelNotifications: CancelScheduleNotificationsUseCase,
    private val analytics: AnalyticsTracker
) {
    suspend operator fun invoke(schedule: Schedule): Schedule {
        val updated = schedule.copy(updatedAt = System.currentTimeMillis())
        // Notifications are cancelled before the save, so reminders at the old times do not
        // outlive the change, whichever branch follows.
        cancelNotifications(updated.id)
        repository.upsertSchedule(updated)
        if (updated.isEnabled) {
            // Pending sessions at the old times go, so only the new times are scheduled and armed.
            repository.observeSessionsForSchedule(updated.id).first()
                .filter { it.status == SessionStatus.PENDING }
                .forEach { repository.deleteSession(it.id) }
            scheduleNextSessions(updated)
            analytics.scheduleUpdated(updated.id)
        } else {
            repository.deleteSessionsForSchedule(updated.id)
            analytics.scheduleUpdated(updated.id)
        }
        return updated
    }
}
