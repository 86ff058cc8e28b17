/*
 * Forwards a schedule id to the notification scheduler to cancel that schedule's notifications,
 * returning whatever the scheduler returns.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import javax.inject.Inject

class CancelScheduleNotificationsUseCase @Inject constructor(
    private val notificationScheduler: ScheduleNotificationScheduler,
) {
    operator fun invoke(scheduleId: String) =
        notificationScheduler.cancelForSchedule(scheduleId)
}
