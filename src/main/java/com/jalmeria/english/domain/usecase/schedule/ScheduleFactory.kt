/*
 * Builds a new Schedule from the settings a user chose. It fills in the fields the caller does not
 * supply: a random UUID id and the creation and update stamps.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.schedule.Schedule
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.UUID

object ScheduleFactory {
    /**
     * No argument is checked. Days, duration and reminder offset are stored as given, and the
     * schedule starts enabled unless isEnabled is false.
     */
    fun create(
        userId: String,
        targetLanguage: Language,
        title: String,
        daysOfWeek: Set<DayOfWeek>,
        timeOfDay: LocalTime,
        durationMinutes: Int,
        topic: String?,
        cefrLevel: CefrLevel,
        reminderMinutesBefore: Int,
        isEnabled: Boolean = true,
    ): Schedule {
        // One clock reading feeds both createdAt and updatedAt, so a new schedule always has equal
        // stamps.
        val now = System.currentTimeMillis()
        return Schedule(
            id = UUID.randomUUID().toString(),
            userId = userId,
            targetLanguage = targetLanguage,
            title = title,
            daysOfWeek = daysOfWeek,
            timeOfDay = timeOfDay,
            durationMinutes = durationMinutes,
            topic = topic,
            cefrLevel = cefrLevel,
            isEnabled = isEnabled,
            reminderMinutesBefore = reminderMinutesBefore,
            createdAt = now,
            updatedAt = now,
        )
    }
}
