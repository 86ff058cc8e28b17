/*
 * Registers the four notification channels used for schedule reminders: two at high importance and
 * two at low. Notifications posted under these IDs need their channel to exist, so ensureCreated
 * must run before any of them is used.
 */
package com.jalmeria.english.data.schedule

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object ScheduleNotificationChannels {
    const val REMINDERS = "schedule_reminders"
    const val FOLLOW_UP = "schedule_follow_up"
    const val VOICE_REMINDER = "schedule_voice_reminder"
    const val SILENT_REMINDER = "schedule_silent_reminder"

    /**
     * Can be called on every start, because creating an existing channel ID again keeps the user's
     * own settings for that channel.
     */
    fun ensureCreated(context: Context) {
        // If the system service lookup returns null, no channel is created and the method returns
        // without error.
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        nm.createNotificationChannel(
            NotificationChannel(REMINDERS, "Lesson reminders", NotificationManager.IMPORTANCE_HIGH),
        )
        nm.createNotificationChannel(
            NotificationChannel(FOLLOW_UP, "Missed lesson follow-up", NotificationManager.IMPORTANCE_LOW),
        )
        nm.createNotificationChannel(
            NotificationChannel(
                VOICE_REMINDER,
                "Voice lesson reminders",
                NotificationManager.IMPORTANCE_HIGH,
            ),
        )
        nm.createNotificationChannel(
            NotificationChannel(
                SILENT_REMINDER,
                "Quiet lesson reminders",
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
    }
}
