/*
 * Builds PENDING sessions for one schedule, one per matching weekday from today through today plus
 * daysAhead, saves the new ones, then rebuilds that schedule's reminders and prunes sessions older
 * than 60 days. The repository's session flow is read twice, once before saving to skip occupied
 * slots and once after, so the reminder pass includes the sessions just created.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Materialises upcoming `ScheduledSession` rows for one schedule within a
 * rolling horizon (default = 30 days) and re-arms the reminders for its
 * pending sessions.
 *
 * Time slots that already hold a PENDING, STARTED or RESCHEDULED session are
 * not generated again.
 */
class ScheduleNextSessionsUseCase @Inject constructor(
    private val repository: ScheduleRepository,
    private val notificationScheduler: ScheduleNotificationScheduler,
) {
    suspend operator fun invoke(
        schedule: Schedule,
        daysAhead: Int = 30,
        zoneId: ZoneId = ZoneId.systemDefault(),
        now: ZonedDateTime = ZonedDateTime.now(zoneId),
    ): List<ScheduledSession> {
        // Only reminders are cleared here; no sessions are created or deleted and pruning is
        // skipped.
        if (!schedule.isEnabled || schedule.daysOfWeek.isEmpty()) {
            notificationScheduler.cancelForSchedule(schedule.id)
            return emptyList()
        }
        // Keyed by exact epoch millis, so after a timeOfDay change the new slots do not match and
        // are created beside the old pending ones.
        val existing = repository.observeSessionsForSchedule(schedule.id).first()
            .filter {
                it.status == SessionStatus.PENDING ||
                    it.status == SessionStatus.STARTED ||
                    it.status == SessionStatus.RESCHEDULED
            }
            .associateBy { it.scheduledAt }

        val created = mutableListOf<ScheduledSession>()
        var cursor = now.toLocalDate()
        // The range is inclusive, so the default of 30 walks 31 dates.
        val horizon = cursor.plusDays(daysAhead.toLong())
        while (!cursor.isAfter(horizon)) {
            if (cursor.dayOfWeek in schedule.daysOfWeek) {
                // atZone applies java.time's rules for DST gaps and overlaps, so a time inside a
                // gap is moved later.
                val zdt = cursor.atTime(schedule.timeOfDay).atZone(zoneId)
                val millis = zdt.toInstant().toEpochMilli()
                // A slot earlier today is skipped: at now 10:00 with timeOfDay 09:00 the first
                // session is tomorrow.
                if (millis >= now.toInstant().toEpochMilli() && millis !in existing) {
                    created += ScheduledSession(
                        id = UUID.randomUUID().toString(),
                        scheduleId = schedule.id,
                        scheduledAt = millis,
                        startedAt = null,
                        completedAt = null,
                        status = SessionStatus.PENDING,
                        rescheduledTo = null,
                    )
                }
            }
            cursor = cursor.plusDays(1)
        }

        if (created.isNotEmpty()) {
            repository.upsertSessions(created)
        }

        // Re-arm reminders for all pending sessions that are not in the past.
        val pending = repository.observeSessionsForSchedule(schedule.id).first()
            .filter {
                // STARTED and RESCHEDULED sessions get no reminder, only future PENDING ones.
                it.status == SessionStatus.PENDING && it.scheduledAt >= now.toInstant().toEpochMilli()
            }
        // Cancelling before scheduling leaves no reminder for a session that is no longer pending.
        notificationScheduler.cancelForSchedule(schedule.id)
        notificationScheduler.scheduleRemindersForSessions(schedule, pending)

        // Drop sessions more than 60 days in the past.
        val pruneBefore = now.minusDays(60).toInstant().toEpochMilli()
        // Only a cutoff is passed, not the schedule id.
        repository.deleteSessionsOlderThan(pruneBefore)
        return created
    }

    /** Convenience: regenerate all active schedules for a user. */
    suspend fun regenerateAll(userId: String, daysAhead: Int = 30) {
        val schedules = repository.observeActiveSchedules(userId).first()
        // Schedules are processed one after another, each with the default zone and its own now.
        schedules.forEach { invoke(it, daysAhead) }
    }
}
