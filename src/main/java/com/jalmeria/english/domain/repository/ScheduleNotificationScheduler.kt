/*
 * Declares scheduling of session reminders and their cancellation, either for one session, given
 * by schedule id and time, or for a whole schedule.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession

interface ScheduleNotificationScheduler {

    fun enqueueDailySessionGeneration()

    fun scheduleRemindersForSessions(schedule: Schedule, sessions: List<ScheduledSession>)

    fun cancelForSession(scheduleId: String, scheduledAt: Long)

    fun cancelForSchedule(scheduleId: String)
}
