/*
 * Saves the enabled flag with a fresh updatedAt, then either cancels reminders or generates
 * sessions and reminders, and records the matching analytics event.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject

class ToggleScheduleEnabledUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val scheduleNextSessions: ScheduleNextSessionsUseCase,
    private val cancelNotifications: CancelScheduleNotificationsUseCase,
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(scheduleId: String, enabled: Boolean) {
        // An unknown id returns quietly: nothing is saved and no event is sent.
        val schedule = repository.getScheduleById(scheduleId) ?: return
        val updated = schedule.copy(isEnabled = enabled, updatedAt = System.currentTimeMillis())
        repository.upsertSchedule(updated)
        if (!enabled) {
            cancelNotifications(scheduleId)
            analytics.scheduleDisabled(scheduleId)
        } else {
            // The updated copy is passed, because the use case returns early while isEnabled is
            // false.
            scheduleNextSessions(updated)
            analytics.scheduleEnabled(scheduleId)
        }
    }
}
