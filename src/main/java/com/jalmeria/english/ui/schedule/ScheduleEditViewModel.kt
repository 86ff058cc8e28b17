/*
 * Backs a schedule edit screen with one ScheduleEditUiState held in a StateFlow. load fills that
 * state from one of the signed-in user's schedules. The update functions each change one field,
 * clamping numbers and clearing the matching error flag. save checks the title and days, then
 * either updates the schedule whose id is in state or creates a new one. After writing, save
 * stores the resulting id and calls onDone.
 */
package com.jalmeria.english.ui.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.schedule.CreateScheduleUseCase
import com.jalmeria.english.domain.usecase.schedule.GetSchedulesUseCase
import com.jalmeria.english.domain.usecase.schedule.ScheduleFactory
import com.jalmeria.english.domain.usecase.schedule.UpdateScheduleUseCase
import java.time.DayOfWeek
import java.time.LocalTime
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ScheduleEditViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val createSchedule: CreateScheduleUseCase,
    private val updateSchedule: UpdateScheduleUseCase,
    private val getSchedules: GetSchedulesUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(ScheduleEditUiState())
    val state: StateFlow<ScheduleEditUiState> = _state

    /**
     * A null or blank id leaves the default state, which save treats as a new schedule. If no user
     * is signed in or no schedule matches, the state is left untouched. The state is replaced as a
     * whole, so any edits made before the lookup finishes are overwritten.
     */
    fun load(scheduleId: String?) {
        if (scheduleId.isNullOrBlank()) return
        viewModelScope.launch {
            val user = authRepository.currentUser.first() ?: return@launch
            // Only the first emission of the user's schedule list is searched.
            val schedule = getSchedules(user.id).first().find { it.id == scheduleId } ?: return@launch
            _state.value = ScheduleEditUiState(
                id = schedule.id,
                title = schedule.title,
                languageCode = schedule.targetLanguage.code,
                days = schedule.daysOfWeek,
                time = schedule.timeOfDay,
                durationMinutes = schedule.durationMinutes,
                topic = schedule.topic.orEmpty(),
                level = schedule.cefrLevel,
                reminderMinutesBefore = schedule.reminderMinutesBefore,
                isEnabled = schedule.isEnabled,
            )
        }
    }

    fun updateTitle(v: String) { _state.update { it.copy(title = v, titleError = false) } }
    fun updateLanguage(code: String) { _state.update { it.copy(languageCode = code) } }
    /**
     * Removes the day if it is already selected and adds it otherwise. Either way daysError is
     * cleared.
     */
    fun toggleDay(day: DayOfWeek) = _state.update {
        val days = if (day in it.days) it.days - day else it.days + day
        it.copy(days = days, daysError = false)
    }
    fun updateTime(time: LocalTime) { _state.update { it.copy(time = time) } }
    /**
     * Durations are clamped to 5..120 minutes, so 3 becomes 5 and 200 becomes 120.
     */
    fun updateDuration(minutes: Int) { _state.update { it.copy(durationMinutes = minutes.coerceIn(5, 120)) } }
    fun updateTopic(topic: String) { _state.update { it.copy(topic = topic) } }
    fun updateLevel(level: CefrLevel) { _state.update { it.copy(level = level) } }
    /**
     * Reminders are clamped to 0..120 minutes before the session.
     */
    fun updateReminder(minutes: Int) { _state.update { it.copy(reminderMinutesBefore = minutes.coerceIn(0, 120)) } }
    fun updateEnabled(enabled: Boolean) { _state.update { it.copy(isEnabled = enabled) } }

    fun save(onDone: () -> Unit) {
        // The state is read once here, so edits made while the save is running are not written.
        val value = _state.value
        val titleError = value.title.isBlank()
        val daysError = value.days.isEmpty()
        // Both flags are set together so both errors show at once; nothing is saved and onDone is
        // not called.
        if (titleError || daysError) {
            _state.update { it.copy(titleError = titleError, daysError = daysError) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            // With no signed-in user nothing is written, saving ends and onDone is not called.
            val user = authRepository.currentUser.first() ?: run {
                _state.update { it.copy(saving = false) }
                return@launch
            }
            val language = LanguageCatalog.requireLanguage(value.languageCode)
            // A non-null id means an existing schedule is being edited.
            val saved = if (value.id != null) {
                // Looked up again only to keep the original createdAt. If the schedule is no
                // longer in the list, the current time is used instead.
                val existing = getSchedules(user.id).first().find { it.id == value.id }
                updateSchedule(
                    Schedule(
                        id = value.id,
                        userId = user.id,
                        targetLanguage = language,
                        title = value.title.trim(),
                        daysOfWeek = value.days,
                        timeOfDay = value.time,
                        durationMinutes = value.durationMinutes,
                        topic = value.topic.trim().ifBlank { null },
                        cefrLevel = value.level,
                        isEnabled = value.isEnabled,
                        reminderMinutesBefore = value.reminderMinutesBefore,
                        createdAt = existing?.createdAt ?: System.currentTimeMillis(),
                        updatedAt = System.currentTimeMillis(),
                    ),
                )
            } else {
                // In both branches the title is trimmed and a blank topic is stored as null.
                createSchedule(
                    ScheduleFactory.create(
                        userId = user.id,
                        targetLanguage = language,
                        title = value.title.trim(),
                        daysOfWeek = value.days,
                        timeOfDay = value.time,
                        durationMinutes = value.durationMinutes,
                        topic = value.topic.trim().ifBlank { null },
                        cefrLevel = value.level,
                        reminderMinutesBefore = value.reminderMinutesBefore,
                        isEnabled = value.isEnabled,
                    ),
                )
            }
            // Keeping the returned id means a later save on this screen goes through the update
            // branch instead of creating a second schedule.
            _state.update { it.copy(id = saved.id, saving = false) }
            onDone()
        }
    }
}
