/*
 * Queries and edits the schedules owned by a user, optionally filtered by target language, and
 * streams list queries as Flows that re-emit on table changes.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.jalmeria.english.data.local.db.entity.ScheduleEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ScheduleDao {

    /**
     * timeOfDay is TEXT, so rows sort by string comparison; fixed-width values such as "09:00"
     * before "18:30" sort chronologically.
     */
    @Query("SELECT * FROM schedules WHERE userId = :userId AND targetLanguage = :lang ORDER BY timeOfDay ASC")
    fun getSchedulesForLanguage(userId: String, lang: String): Flow<List<ScheduleEntity>>

    @Query("SELECT * FROM schedules WHERE userId = :userId ORDER BY targetLanguage, timeOfDay ASC")
    fun getSchedulesForUser(userId: String): Flow<List<ScheduleEntity>>

    /**
     * isEnabled is stored as 1 for true, and the result has no defined order.
     */
    @Query("SELECT * FROM schedules WHERE userId = :userId AND isEnabled = 1")
    fun getActiveSchedules(userId: String): Flow<List<ScheduleEntity>>

    @Query("SELECT * FROM schedules WHERE id = :id")
    suspend fun getScheduleById(id: String): ScheduleEntity?

    /**
     * Updates an existing row in place, so its scheduled sessions are kept.
     */
    @Upsert
    suspend fun upsert(schedule: ScheduleEntity)

    @Query("DELETE FROM schedules WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Removes every schedule of that user and language; their scheduled sessions go too through
     * the cascading foreign key.
     */
    @Query("DELETE FROM schedules WHERE userId = :userId AND targetLanguage = :lang")
    suspend fun deleteForLanguage(userId: String, lang: String)
}
