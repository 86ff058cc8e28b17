/*
 * Streams a user's non-skipped scheduled sessions within a window of days ahead, filtering what
 * the repository returns from now onward.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetUpcomingSessionsUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    operator fun invoke(userId: String, daysAhead: Int = 7): Flow<List<ScheduledSession>> {
        // Both bounds are fixed once per call, so a collected flow keeps the same window; the
        // default of 7 days adds 604,800,000 ms to now.
        val now = System.currentTimeMillis()
        val upTo = now + daysAhead * 24L * 60L * 60L * 1000L
        return repository.observeUpcomingSessions(userId, now).filterNotSkipped(upTo)
    }

    // Keeps sessions up to the window end that were not skipped.
    private fun Flow<List<ScheduledSession>>.filterNotSkipped(upTo: Long): Flow<List<ScheduledSession>> =
        map { sessions ->
            sessions.filter { it.scheduledAt <= upTo && it.status != SessionStatus.SKIPPED }
        }
}
