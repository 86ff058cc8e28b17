/*
 * Builds the schedule list screen's state from the signed-in user, that user's schedules, the
 * sessions of the next seven days and a notification-denied flag, and passes list actions on to
 * use cases. When the user changes, flatMapLatest drops the old per-user streams and starts new
 * ones. Action methods return nothing, so the screen sees their effect only through later
 * emissions of the observed flows.
 */
package com.jalmeria.english.ui.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.schedule.DeleteScheduleUseCase
import com.jalmeria.english.domain.usecase.schedule.GetSchedulesUseCase
import com.jalmeria.english.domain.usecase.schedule.GetUpcomingSessionsUseCase
import com.jalmeria.english.domain.usecase.schedule.MarkSessionStatusUseCase
import com.jalmeria.english.domain.usecase.schedule.ToggleScheduleEnabledUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ScheduleListViewModel @Inject constructor(
    authRepository: AuthRepository,
    getSchedules: GetSchedulesUseCase,
    getUpcoming: GetUpcomingSessionsUseCase,
    private val deleteSchedule: DeleteScheduleUseCase,
    private val toggleEnabled: ToggleScheduleEnabledUseCase,
    private val markSessionStatus: MarkSessionStatusUseCase,
) : ViewModel() {

    /**
     * Notification-denied flag; it is combined with the user, so changing it re-runs flatMapLatest
     * and rebuilds the state.
     */
    private val banner = MutableStateFlow(false)

    /**
     * WhileSubscribed(5_000) keeps the upstream running for 5 seconds after the last collector
     * leaves, so a quick resubscribe does not restart it; ScheduleListUiState() is shown until the
     * first emission.
     */
    val state: StateFlow<ScheduleListUiState> =
        combine(authRepository.currentUser, banner) { user, denied -> user to denied }
            .flatMapLatest { (user, denied) ->
                if (user == null) {
                    // Signed out: one state with default lists, with loading cleared and the
                    // banner flag carried over.
                    flowOf(
                        ScheduleListUiState(
                            loading = false,
                            notificationsDenied = denied,
                        )
                    )
                } else {
                    // Sessions within the next 7 days
                    combine(
                        getSchedules(user.id),
                        getUpcoming(user.id, 7),
                    ) { schedules, upcoming ->
                        ScheduleListUiState(
                            userId = user.id,
                            schedules = schedules,
                            upcomingSessions = upcoming,
                            nextPendingSession = upcoming.firstOrNull {
                                // The first pending session, in the order getUpcoming emits them,
                                // or null if none is pending; for example, 5 upcoming with 2
                                // completed gives completedCount 2 and totalSessions 5.
                                it.status == SessionStatus.PENDING
                            },
                            loading = false,
                            notificationsDenied = denied,
                            completedCount = upcoming.count { it.status == SessionStatus.COMPLETED },
                            totalSessions = upcoming.size,
                        )
                    }
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                ScheduleListUiState(),
            )

    fun setNotificationsDenied(denied: Boolean) {
        // StateFlow ignores a value equal to the current one, so setting the same flag twice
        // causes no new state.
        banner.update { denied }
    }

    fun delete(scheduleId: String) {
        // Runs in viewModelScope and returns immediately; nothing here reports the result or a
        // failure to the caller.
        viewModelScope.launch { deleteSchedule(scheduleId) }
    }

    fun toggle(scheduleId: String, enabled: Boolean) {
        viewModelScope.launch { toggleEnabled(scheduleId, enabled) }
    }

    fun markCompleted(sessionId: String) {
        viewModelScope.launch {
            // Only the COMPLETED status is ever set from this screen.
            markSessionStatus(sessionId, SessionStatus.COMPLETED)
        }
    }
}
