/*
 * Removes a schedule together with its notifications and sessions, then reports the deletion to
 * analytics.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject

class DeleteScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val cancelNotifications: CancelScheduleNotificationsUseCase,
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(scheduleId: String) {
        // Notifications are cancelled first, then the schedule's sessions are deleted before the
        // schedule row itself.
        cancelNotifications(scheduleId)
        repository.deleteSessionsForSchedule(scheduleId)
        repository.deleteSchedule(scheduleId)
        analytics.scheduleDeleted(scheduleId)
    }
}
