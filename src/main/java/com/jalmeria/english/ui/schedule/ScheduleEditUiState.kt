/*
 * Holds the schedule edit form's values plus validation and saving flags as one immutable value.
 */
package com.jalmeria.english.ui.schedule

import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.CefrLevel
import java.time.DayOfWeek
import java.time.LocalTime

/**
 * The defaults describe an enabled English B1 session at 09:00 that lasts 15 minutes and reminds
 * 10 minutes before, with no days chosen yet.
 */
data class ScheduleEditUiState(
    val id: String? = null,
    val title: String = "",
    val languageCode: String = LanguageCatalog.English.code,
    val days: Set<DayOfWeek> = emptySet(),
    val time: LocalTime = LocalTime.of(9, 0),
    val durationMinutes: Int = 15,
    val topic: String = "",
    val level: CefrLevel = CefrLevel.B1,
    val reminderMinutesBefore: Int = 10,
    val isEnabled: Boolean = true,
    val titleError: Boolean = false,
    val daysError: Boolean = false,
    val saving: Boolean = false,
)
