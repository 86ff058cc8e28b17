/*
 * Runs as a WorkManager job that turns one scheduled session reminder into a notification and, for
 * the start reminder, an optional spoken announcement. doWork reads identifiers and display values
 * from the input data, then checks the session's current status in the repository, so reminders
 * for finished sessions stop there. Follow-up reminders first mark the session missed and then
 * notify. The settings snapshot is read once, and both the notification and the voice checks use
 * it. Tapping the notification opens MainActivity with extras that describe the session.
 */
package com.jalmeria.english.data.schedule

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.schedule.voice.ForegroundAnnouncementService
import com.jalmeria.english.data.schedule.voice.VoiceAnnouncementTextBuilder
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.schedule.AnnouncementLanguage
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first

/**
 * Only the context and WorkerParameters come from WorkManager through the assisted factory; the
 * repository, analytics, settings and text builder come from the dependency graph.
 */
class ScheduleReminderWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val repository: ScheduleRepository,
    private val analytics: AnalyticsTracker,
    private val settingsDataStore: SettingsDataStore,
    private val voiceTextBuilder: VoiceAnnouncementTextBuilder,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Without both ids nothing can be looked up, so the work fails; every other key has a
        // fallback.
        val scheduleId = inputData.getString(KEY_SCHEDULE_ID) ?: return Result.failure()
        val sessionId = inputData.getString(KEY_SESSION_ID) ?: return Result.failure()
        val typeStr = inputData.getString(KEY_TYPE) ?: ReminderType.AT_START.name
        // A stored type that matches no enum name falls back to AT_START rather than failing.
        val type = runCatching { ReminderType.valueOf(typeStr) }.getOrDefault(ReminderType.AT_START)
        val title = inputData.getString(KEY_TITLE).orEmpty()
        val language = inputData.getString(KEY_LANGUAGE).orEmpty()
        // If the duration key is absent, the before-reminder text shows 15.
        val durationMinutes = inputData.getInt(KEY_DURATION, 15)
        val topic = inputData.getString(KEY_TOPIC).orEmpty()

        // A session that no longer exists ends the work as a success, so WorkManager does not
        // retry it.
        val session = repository.getSessionById(sessionId) ?: return Result.success()
        // These statuses mean the reminder is stale, and it is dropped without a notification or
        // analytics.
        if (session.status == SessionStatus.COMPLETED ||
            session.status == SessionStatus.SKIPPED ||
            session.status == SessionStatus.RESCHEDULED
        ) {
            return Result.success()
        }

        if (type == ReminderType.FOLLOW_UP) {
            // Only a session still PENDING or STARTED is marked missed, so rerunning a follow-up
            // for a session that is already MISSED returns before reporting the miss again.
            if (session.status != SessionStatus.PENDING && session.status != SessionStatus.STARTED) {
                return Result.success()
            }
            // The status changes before any notification check, so the session becomes MISSED even
            // when notifications are turned off.
            repository.updateSessionStatus(sessionId, SessionStatus.MISSED)
            analytics.sessionMissed(sessionId)
        }

        // The channel must exist before notify, or Android 8 and later drop the notification.
        ScheduleNotificationChannels.ensureCreated(applicationContext)
        val channelId =
            if (type == ReminderType.FOLLOW_UP) ScheduleNotificationChannels.FOLLOW_UP
            else ScheduleNotificationChannels.REMINDERS

        // The when is exhaustive over ReminderType, so adding a type forces a new body string
        // here.
        val body = when (type) {
            ReminderType.FOLLOW_UP -> applicationContext.getString(R.string.schedule_reminder_follow_up, title)
            ReminderType.AT_START -> applicationContext.getString(
                R.string.schedule_reminder_start, title, language,
            )
            ReminderType.BEFORE -> applicationContext.getString(
                R.string.schedule_reminder_before, title, durationMinutes,
            )
        }

        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
        // brings an existing MainActivity to the front instead of stacking another one.
        val openChatIntent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_OPEN_CHAT_FROM_SCHEDULE, true)
            putExtra(EXTRA_SCHEDULE_ID, scheduleId)
            putExtra(EXTRA_SESSION_ID, sessionId)
            putExtra(EXTRA_TOPIC, topic)
            putExtra(EXTRA_LANGUAGE, language)
        }
        // Using the session id hash as the request code keeps one PendingIntent per session, and
        // FLAG_UPDATE_CURRENT refreshes its extras when a later reminder for the same session
        // fires.
        val contentPi = PendingIntent.getActivity(
            applicationContext,
            sessionId.hashCode(),
            openChatIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(applicationContext.getString(R.string.schedule_notification_title))
            .setContentText(body)
            .setContentIntent(contentPi)
            .setAutoCancel(true)
            .setPriority(
                if (type == ReminderType.FOLLOW_UP) NotificationCompat.PRIORITY_LOW
                else NotificationCompat.PRIORITY_HIGH,
            )
            .build()

        val nm = applicationContext.getSystemService(NotificationManager::class.java)
        // first() takes the current value of the settings flow and stops collecting.
        val settings = settingsDataStore.settings.first()
        // XOR with the type's ordinal gives each reminder type of one session its own notification
        // id, so a later type never replaces an earlier one, while a rerun of the same type
        // replaces its own. The notification is shown only while schedule notifications are on.
        if (settings.scheduleNotificationsEnabled) nm?.notify(sessionId.hashCode() xor type.ordinal, notification)

        // The reminder is recorded even when the notification was suppressed by the setting.
        analytics.reminderReceived(type = type.name, sessionId = sessionId)

        // Voice announcement is best-effort: any failure is swallowed and the work still succeeds.
        if (type == ReminderType.AT_START) {
            // Filters above INTERRUPTION_FILTER_ALL are the Do Not Disturb modes; if the
            // NotificationManager is null, the DND check does not block voice.
            runCatching {
                // Voice needs both switches on; notifications alone do not enable it. It keeps
                // quiet under Do Not Disturb and, when asked, without headphones.
                if (settings.scheduleVoiceEnabled && settings.scheduleNotificationsEnabled &&
                    !(settings.scheduleRespectDnd && nm?.currentInterruptionFilter?.let { it > NotificationManager.INTERRUPTION_FILTER_ALL } == true) &&
                    !(settings.scheduleHeadphonesOnly && !headphonesConnected())
                ) {
                    // If the schedule is missing, no announcement is made, but the work still
                    // succeeds.
                    val schedule = repository.getScheduleById(scheduleId)
                    if (schedule != null) {
                        val uiLanguage = LanguageCatalog.requireLanguage(settings.uiLanguageCode)
                        val announceLanguage = runCatching {
                            // A stored language name that matches no AnnouncementLanguage value
                            // falls back to NATIVE.
                            AnnouncementLanguage.valueOf(settings.scheduleVoiceAnnouncementLanguage)
                        }.getOrDefault(AnnouncementLanguage.NATIVE)
                        val texts = voiceTextBuilder.build(
                            schedule = schedule,
                            nativeLanguage = uiLanguage,
                            announcementLanguage = announceLanguage,
                            customText = settings.scheduleVoiceCustomText,
                        )
                        // The first phrase is in the interface language unless TARGET put the target
                        // phrase there; BOTH adds the target phrase after a pause.
                        ForegroundAnnouncementService.start(
                            context = applicationContext,
                            sessionId = sessionId,
                            languageCode = if (announceLanguage == AnnouncementLanguage.TARGET) schedule.targetLanguage.code else uiLanguage.code,
                            text = texts.native,
                            volume = settings.scheduleVoiceVolume,
                            targetText = texts.target,
                            targetLanguageCode = schedule.targetLanguage.code,
                            pauseMs = texts.pauseMs,
                        )
                    }
                }
            }
        }

        // Success is returned on every path past the id checks, so WorkManager never retries a
        // delivered reminder.
        return Result.success()
    }

    /**
     * A null AudioManager yields an empty device list, which counts as no headphones, so a
     * headphones-only setting then keeps the announcement silent.
     */
    private fun headphonesConnected(): Boolean =
        applicationContext.getSystemService(AudioManager::class.java)
            ?.getDevices(AudioManager.GET_DEVICES_OUTPUTS).orEmpty()
            .any { it.type in HEADPHONE_TYPES }

    companion object {
        /**
         * Only these output types count as headphones; the built-in speaker or any other device
         * does not.
         */
        private val HEADPHONE_TYPES = setOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_USB_HEADSET,
        )
        /**
         * Input-data keys that the code scheduling this worker must use when it builds the
         * request.
         */
        const val KEY_SCHEDULE_ID = "schedule_id"
        const val KEY_SESSION_ID = "session_id"
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_LANGUAGE = "language"
        const val KEY_DURATION = "duration"
        const val KEY_TOPIC = "topic"
        const val KEY_SCHEDULED_AT = "scheduled_at"

        /**
         * Extra names on the open-chat intent; some share strings with the input keys, but they
         * live in the Intent's own extras.
         */
        const val EXTRA_OPEN_CHAT_FROM_SCHEDULE = "open_chat_from_schedule"
        const val EXTRA_SCHEDULE_ID = "schedule_id"
        const val EXTRA_SESSION_ID = "session_id"
        const val EXTRA_TOPIC = "topic"
        const val EXTRA_LANGUAGE = "language"
    }
}
