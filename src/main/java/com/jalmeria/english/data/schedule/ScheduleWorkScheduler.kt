/*
 * Turns a schedule's pending sessions into WorkManager reminder jobs and cancels them again. Each
 * pending session gets three one-time requests: before the start, at the start and a follow-up 15
 * minutes later. Each request carries every field the reminder worker needs as input data. Each
 * request has a unique name built from the schedule id, the session time and the reminder type,
 * plus a tag shared by the whole schedule. Cancelling by tag or by rebuilding those names
 * therefore reaches exactly the jobs enqueued here. A separate daily periodic job is enqueued once
 * under a fixed unique name.
 */
package com.jalmeria.english.data.schedule

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScheduleWorkScheduler @Inject constructor(
    @ApplicationContext private val context: Context
) : ScheduleNotificationScheduler {

    /**
     * Looked up on every access instead of being stored, so nothing in WorkManager is touched
     * until a method actually runs.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    /**
     * Only PENDING sessions are scheduled, and `now` is read once so all three delays of every
     * session are measured from the same instant. Example: reminderMinutesBefore 10 and
     * scheduledAt T give a BEFORE trigger at T - 600000 ms.
     */
    override fun scheduleRemindersForSessions(schedule: Schedule, sessions: List<ScheduledSession>) {
        ScheduleNotificationChannels.ensureCreated(context)
        val now = System.currentTimeMillis()

        sessions.filter { it.status == SessionStatus.PENDING }.forEach { session ->
            enqueueReminder(
                schedule = schedule,
                session = session,
                type = ReminderType.BEFORE,
                triggerAt = session.scheduledAt - schedule.reminderMinutesBefore * 60_000L,
                now = now
            )
            enqueueReminder(
                schedule = schedule,
                session = session,
                type = ReminderType.AT_START,
                triggerAt = session.scheduledAt,
                now = now
            )
            enqueueReminder(
                schedule = schedule,
                session = session,
                type = ReminderType.FOLLOW_UP,
                triggerAt = session.scheduledAt + 15 * 60_000L,
                now = now
            )
        }
    }

    private fun enqueueReminder(
        schedule: Schedule,
        session: ScheduledSession,
        type: ReminderType,
        triggerAt: Long,
        now: Long
    ) {
        // A trigger already in the past runs at once instead of being dropped. Example: a session
        // 5 minutes away with a 10-minute reminder gives -300000, which is clamped to 0.
        val delay = (triggerAt - now).coerceAtLeast(0L)
        // The name is keyed by scheduledAt rather than session id, so cancelForSession can rebuild
        // it from the time alone.
        val uniqueName = uniqueWorkName(schedule.id, session.scheduledAt, type)

        val request = OneTimeWorkRequestBuilder<ScheduleReminderWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    ScheduleReminderWorker.KEY_SCHEDULE_ID to schedule.id,
                    ScheduleReminderWorker.KEY_SESSION_ID to session.id,
                    ScheduleReminderWorker.KEY_SCHEDULED_AT to session.scheduledAt,
                    ScheduleReminderWorker.KEY_TYPE to type.name,
                    ScheduleReminderWorker.KEY_TITLE to schedule.title,
                    ScheduleReminderWorker.KEY_LANGUAGE to schedule.targetLanguage.code,
                    ScheduleReminderWorker.KEY_DURATION to schedule.durationMinutes,
                    ScheduleReminderWorker.KEY_TOPIC to (schedule.topic ?: "")
                )
            )
            .addTag(tagForSchedule(schedule.id))
            .addTag(uniqueName)
            .build()

        // REPLACE means enqueuing the same schedule, time and type again cancels the earlier
        // request and starts a new one with a fresh delay and fresh data.
        workManager.enqueueUniqueWork(
            uniqueName,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    /**
     * Reaches every reminder of the schedule, of every session and type, because enqueueReminder
     * adds this tag to each request.
     */
    override fun cancelForSchedule(scheduleId: String) {
        workManager.cancelAllWorkByTag(tagForSchedule(scheduleId))
    }

    /**
     * Rebuilds all three names, so scheduledAt must equal the value used when the reminders were
     * enqueued.
     */
    override fun cancelForSession(scheduleId: String, scheduledAt: Long) {
        ReminderType.entries.forEach { type ->
            workManager.cancelUniqueWork(uniqueWorkName(scheduleId, scheduledAt, type))
        }
    }

    override fun enqueueDailySessionGeneration() {
        val request = PeriodicWorkRequestBuilder<ScheduleNextSessionsWorker>(
            repeatInterval = 1,
            repeatIntervalTimeUnit = TimeUnit.DAYS
        )
            .addTag(DAILY_TAG)
            .build()

        // KEEP leaves an already-enqueued daily job as it is, so repeated calls do not reset its
        // period.
        workManager.enqueueUniquePeriodicWork(
            DAILY_UNIQUE,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    companion object {
        private const val DAILY_TAG = "schedule_daily_regen"
        private const val DAILY_UNIQUE = "schedule_next_sessions_daily"

        /**
         * Example: id "abc" gives "schedule_abc".
         */
        fun tagForSchedule(scheduleId: String): String = "schedule_$scheduleId"

        /**
         * Example: id "abc", time 1000, AT_START gives "schedule_abc_1000_at_start".
         */
        fun uniqueWorkName(scheduleId: String, scheduledAt: Long, type: ReminderType): String =
            "schedule_${scheduleId}_${scheduledAt}_${type.name.lowercase()}"
    }
}
