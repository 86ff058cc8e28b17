/*
 * Declares storage for schedules and their sessions, both keyed by String ids. Flows let callers
 * watch them, and suspend functions handle lookups, upserts, status changes and deletions.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus

import kotlinx.coroutines.flow.Flow

interface ScheduleRepository {
    /**
     * languageCode defaults to null, so callers that omit it pass no language.
     */
    fun observeSchedules(userId: String, languageCode: String? = null): Flow<List<Schedule>>
    fun observeActiveSchedules(userId: String): Flow<List<Schedule>>
    fun observeSessionsForSchedule(scheduleId: String): Flow<List<ScheduledSession>>
    fun observeUpcomingSessions(userId: String, fromMillis: Long): Flow<List<ScheduledSession>>

    /**
     * Nullable return: null when no schedule has the id.
     */
    suspend fun getScheduleById(id: String): Schedule?
    suspend fun getSessionById(id: String): ScheduledSession?
    suspend fun upsertSchedule(schedule: Schedule)
    suspend fun upsertSession(session: ScheduledSession)
    suspend fun upsertSessions(sessions: List<ScheduledSession>)
    suspend fun updateSessionStatus(id: String, status: SessionStatus)
    suspend fun deleteSchedule(id: String)
    suspend fun deleteSession(id: String)
    suspend fun deleteSessionsForSchedule(scheduleId: String)
    /**
     * Takes a millisecond time, the same unit as fromMillis in observeUpcomingSessions.
     */
    suspend fun deleteSessionsOlderThan(beforeMillis: Long)
    suspend fun deleteSchedulesForLanguage(userId: String, languageCode: String)
}
