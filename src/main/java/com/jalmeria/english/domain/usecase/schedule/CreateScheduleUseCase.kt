/*
 * Saves a new schedule after filling in its id and timestamps, then plans its upcoming sessions,
 * queues daily session generation and reports the creation, returning the normalized copy.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import java.util.UUID
import javax.inject.Inject

class CreateScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val notificationScheduler: ScheduleNotificationScheduler,
    private val scheduleNextSessions: ScheduleNextSessionsUseCase,
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(schedule: Schedule): Schedule {
        val now = System.currentTimeMillis()
        // A blank id gets a random UUID and a createdAt of zero or less becomes now, so a draft
        // without these values can be passed; updatedAt is always set to now.
        val normalized = schedule.copy(
            id = schedule.id.ifBlank { UUID.randomUUID().toString() },
            createdAt = schedule.createdAt.takeIf { it > 0L } ?: now,
            updatedAt = now,
        )

        repository.upsertSchedule(normalized)
        scheduleNextSessions(normalized)
        notificationScheduler.enqueueDailySessionGeneration()
        analytics.scheduleCreated(
            normalized.id,
            normalized.targetLanguage.code,
            normalized.daysOfWeek.size,
        )
        return normalized
    }
}
