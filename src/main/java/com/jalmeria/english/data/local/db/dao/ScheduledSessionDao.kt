/*
 * Tracks individual occurrences of schedules: bulk or single writes, per-schedule and upcoming
 * streams, status updates, and deletions by id, schedule or age.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.ScheduledSessionEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ScheduledSessionDao {

  /**
   * REPLACE swaps out any row with the same id, so writing the same ids again overwrites them
   * instead of duplicating.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun upsertAll(sessions: List<ScheduledSessionEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun upsert(session: ScheduledSessionEntity)

  @Query("SELECT * FROM scheduled_sessions WHERE scheduleId = :scheduleId ORDER BY scheduledAt DESC")
  fun getSessionsForSchedule(scheduleId: String): Flow<List<ScheduledSessionEntity>>

  /**
   * The join limits results to sessions whose schedule belongs to userId. The time bound is
   * strict, so with fromMillis 1000 a session at 1000 is left out and one at 1001 is included.
   */
  @Query("""
        SELECT ss.* FROM scheduled_sessions ss
        INNER JOIN schedules s ON ss.scheduleId = s.id
        WHERE s.userId = :userId AND ss.scheduledAt > :fromMillis
        ORDER BY ss.scheduledAt ASC
    """)
  fun getUpcomingSessions(userId: String, fromMillis: Long): Flow<List<ScheduledSessionEntity>>

  @Query("UPDATE scheduled_sessions SET status = :status WHERE id = :id")
  suspend fun updateStatus(id: String, status: String)

  @Query("SELECT * FROM scheduled_sessions WHERE id = :id")
  suspend fun getSessionById(id: String): ScheduledSessionEntity?

  @Query("DELETE FROM scheduled_sessions WHERE scheduleId = :scheduleId")
  suspend fun deleteForSchedule(scheduleId: String)

  @Query("DELETE FROM scheduled_sessions WHERE id = :id")
  suspend fun delete(id: String)

  /**
   * This bound is also strict: with beforeMillis 1000, a session at exactly 1000 is kept.
   */
  @Query("DELETE FROM scheduled_sessions WHERE scheduledAt < :beforeMillis")
  suspend fun deleteOlderThan(beforeMillis: Long)
}
