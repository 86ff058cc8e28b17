/*
 * Converts schedule and scheduled-session records between their stored entity form and their
 * domain models, in both directions. Days of the week are stored as a comma-joined string of enum
 * names. Times are stored as "HH:mm" text through one shared formatter, so writing and reading use
 * the same format. Reads tolerate bad day and status values rather than failing.
 */
package com.jalmeria.english.data.local.db.mapper

import com.jalmeria.english.data.local.db.entity.ScheduleEntity
import com.jalmeria.english.data.local.db.entity.ScheduledSessionEntity
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * The same formatter is used for parsing and formatting. Seconds are dropped on write, so 09:05:30
 * is stored as "09:05". A stored "9:05" lacks the two-digit hour and makes LocalTime.parse throw.
 */
private val TIME_FMT = DateTimeFormatter.ofPattern("HH:mm")

fun ScheduleEntity.toDomain(): Schedule = Schedule(
    id = id,
    userId = userId,
    targetLanguage = LanguageCatalog.requireLanguage(targetLanguage),
    title = title,
    daysOfWeek = daysOfWeek.split(',')
        .map(String::trim)
        .filter(String::isNotEmpty)
        .mapNotNull { runCatching { DayOfWeek.valueOf(it) }.getOrNull() }
        .toSet(),
    timeOfDay = LocalTime.parse(timeOfDay, TIME_FMT),
    durationMinutes = durationMinutes,
    topic = topic,
    cefrLevel = CefrLevel.fromCode(cefrLevel),
    isEnabled = isEnabled,
    reminderMinutesBefore = reminderMinutesBefore,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

fun Schedule.toEntity(): ScheduleEntity = ScheduleEntity(
    id = id,
    userId = userId,
    targetLanguage = targetLanguage.code,
    title = title,
    daysOfWeek = daysOfWeek.sortedBy { it.value }.joinToString(",") { it.name },
    timeOfDay = timeOfDay.format(TIME_FMT),
    durationMinutes = durationMinutes,
    topic = topic,
    cefrLevel = cefrLevel.code,
    isEnabled = isEnabled,
    reminderMinutesBefore = reminderMinutesBefore,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

fun ScheduledSessionEntity.toDomain(): ScheduledSession = ScheduledSession(
    id = id,
    scheduleId = scheduleId,
    scheduledAt = scheduledAt,
    startedAt = startedAt,
    completedAt = completedAt,
    status = runCatching { SessionStatus.valueOf(status) }.getOrDefault(SessionStatus.PENDING),
    rescheduledTo = rescheduledTo,
)

fun ScheduledSession.toEntity(): ScheduledSessionEntity = ScheduledSessionEntity(
    id = id,
    scheduleId = scheduleId,
    scheduledAt = scheduledAt,
    startedAt = startedAt,
    completedAt = completedAt,
    status = status.name,
    rescheduledTo = rescheduledTo,
)
