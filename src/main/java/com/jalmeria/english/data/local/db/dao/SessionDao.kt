package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.jalmeria.english.data.local.db.entity.SessionEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    /**
     * REPLACE on an existing id deletes and reinserts the row, returning its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: SessionEntity): Long

    /**
     * Matches by primary key; a session whose id was never saved changes no row.
     */
    @Update
    suspend fun update(session: SessionEntity)

    @Query("SELECT * FROM sessions WHERE id = :id")
    suspend fun getById(id: Long): SessionEntity?

    @Query("SELECT * FROM sessions ORDER BY startedAtMillis DESC")
    fun observeAll(): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE targetLanguageCode = :targetLanguageCode ORDER BY startedAtMillis DESC")
    fun observeForLanguage(targetLanguageCode: String): Flow<List<SessionEntity>>

    /**
     * Completed means endedAtMillis is set; filters by both language and program type.
     */
    @Query("SELECT * FROM sessions WHERE endedAtMillis IS NOT NULL AND targetLanguageCode = :targetLanguageCode AND programTypeId = :programTypeId ORDER BY startedAtMillis DESC")
    fun observeCompleted(targetLanguageCode: String, programTypeId: String): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE targetLanguageCode = :targetLanguageCode AND programTypeId = :programTypeId ORDER BY startedAtMillis DESC")
    fun observeForTrack(targetLanguageCode: String, programTypeId: String): Flow<List<SessionEntity>>

    @Query("SELECT COUNT(*) FROM sessions")
    suspend fun countAll(): Int

    /**
     * A session is open while endedAtMillis is null; if several are open, the newest wins.
     * deactivateTrack stamps whole seconds times 1000, e.g. 1700000000 becomes 1700000000000, so
     * milliseconds are zero.
     */
    @Query("SELECT * FROM sessions WHERE endedAtMillis IS NULL AND targetLanguageCode = :targetLanguageCode AND programTypeId = :programTypeId ORDER BY startedAtMillis DESC LIMIT 1")
    suspend fun getActiveSession(targetLanguageCode: String, programTypeId: String): SessionEntity?

    // Closes every still-open session of the track so none is reported as active.
    @Query("UPDATE sessions SET endedAtMillis = CAST(strftime('%s', 'now') AS INTEGER) * 1000, active = 0 WHERE endedAtMillis IS NULL AND targetLanguageCode = :targetLanguageCode AND programTypeId = :programTypeId")
    suspend fun deactivateTrack(targetLanguageCode: String, programTypeId: String)

    @Query("DELETE FROM sessions")
    suspend fun deleteAll()
}
