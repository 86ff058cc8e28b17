package com.jalmeria.english.data.repository

import com.jalmeria.english.data.local.db.dao.ScheduleDao
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao
import com.jalmeria.english.data.local.db.mapper.toDomain
import com.jalmeria.english.data.local.db.mapper.toEntity
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds no state beyond the two DAOs, so one shared instance serves every injection.
 */
@Singleton
class ScheduleRepositoryImpl @Inject constructor(
    private val scheduleDao: ScheduleDao,
    private val sessionDao: ScheduledSessionDao,
) : ScheduleRepository {

    // Schedules
    override fun observeActiveSchedules(userId: String): Flow<List<Schedule>> =
        scheduleDao.getActiveSchedules(userId).map { it.map { e -> e.toDomain() } }

    /**
     * A null languageCode returns all of the user's schedules, and any non-null code filters to
     * that language.
     */
    override fun observeSchedules(userId: String, languageCode: String?): Flow<List<Schedule>> =
        if (languageCode == null) scheduleDao.getSchedulesForUser(userId).map { it.map { e -> e.toDomain() } }
        else scheduleDao.getSchedulesForLanguage(userId, languageCode).map { it.map { e -> e.toDomain() } }

    /**
     * Returns null when the DAO finds no row, because ?. skips the mapping.
     */
    override suspend fun getScheduleById(id: String): Schedule? =
        scheduleDao.getScheduleById(id)?.toDomain()

    override suspend fun upsertSchedule(schedule: Schedule) = scheduleDao.upsert(schedule.toEntity())

    override suspend fun deleteSchedule(id: String) = scheduleDao.delete(id)

    override suspend fun deleteSchedulesForLanguage(userId: String, languageCode: String) =
        scheduleDao.deleteForLanguage(userId, languageCode)

    // Sessions
    override fun observeSessionsForSchedule(scheduleId: String): Flow<List<ScheduledSession>> =
        sessionDao.getSessionsForSchedule(scheduleId).map { it.map { e -> e.toDomain() } }

    /**
     * fromMillis is forwarded as given, and the DAO query decides the bound and the ordering.
     */
    override fun observeUpcomingSessions(userId: String, fromMillis: Long): Flow<List<ScheduledSession>> =
        sessionDao.getUpcomingSessions(userId, fromMillis).map { it.map { e -> e.toDomain() } }

    override suspend fun getSessionById(id: String): ScheduledSession? =
        sessionDao.getSessionById(id)?.toDomain()

    override suspend fun upsertSession(session: ScheduledSession) = sessionDao.upsert(session.toEntity())

    /**
     * Converts the whole list first, then writes it in a single upsertAll call rather than one
     * call per session.
     */
    override suspend fun upsertSessions(sessions: List<ScheduledSession>) =
        sessionDao.upsertAll(sessions.map { it.toEntity() })

    override suspend fun deleteSession(id: String) = sessionDao.delete(id)

    override suspend fun deleteSessionsForSchedule(scheduleId: String) =
        sessionDao.deleteForSchedule(scheduleId)

    override suspend fun deleteSessionsOlderThan(beforeMillis: Long) =
        sessionDao.deleteOlderThan(beforeMillis)

    /**
     * Stores the status as its enum name, so renaming a SessionStatus constant changes the stored
     * text, and rows written under the old name no longer match the new constant.
     */
    override suspend fun updateSessionStatus(id: String, status: SessionStatus) =
        sessionDao.updateStatus(id, status.name)
}
