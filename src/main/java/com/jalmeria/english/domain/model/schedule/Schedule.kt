/*
 * Describes one user's schedule in a target language: its weekdays, time of day, duration in
 * minutes, optional topic, CEFR level, enabled flag and reminder offset.
 */
package com.jalmeria.english.domain.model.schedule

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.model.CefrLevel
import java.time.DayOfWeek
import java.time.LocalTime

/**
 * daysOfWeek is a Set, so each weekday can appear at most once.
 */
data class Schedule(
    val id: String,
    val userId: String,
    val targetLanguage: Language,
    val title: String,
    val daysOfWeek: Set<DayOfWeek>,
    val timeOfDay: LocalTime,
    val durationMinutes: Int,
    val topic: String?,
    val cefrLevel: CefrLevel,
    val isEnabled: Boolean,
    val reminderMinutesBefore: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
