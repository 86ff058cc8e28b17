/*
 * An immutable set of schedule notification options where every field has a default, so a call
 * with no arguments gives a 10-minute reminder, a 15-minute follow-up, full voice volume, and
 * sound, vibration and voice turned on.
 */
package com.jalmeria.english.domain.model.schedule

data class ScheduleNotificationSettings(
    val enabled: Boolean = true,
    val reminderBeforeMinutes: Int = 10,
    val notifyAtStart: Boolean = true,
    val followUpIfMissed: Boolean = true,
    val followUpDelayMinutes: Int = 15,
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val voiceAnnouncementEnabled: Boolean = true,
    val voiceAnnouncementText: String? = null,
    val voiceAnnouncementVolume: Float = 1.0f,
    val voiceAnnouncementLanguage: AnnouncementLanguage = AnnouncementLanguage.NATIVE,
    val respectDnd: Boolean = true,
    val headphonesOnly: Boolean = false
)
