/*
 * Records mistakes, streams them per language or overall with newest first, and tracks how many
 * are marked fixed.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.MistakeEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface MistakeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mistake: MistakeEntity): Long

    @Query("SELECT * FROM mistakes WHERE targetLanguageCode = :targetLanguageCode ORDER BY createdAtMillis DESC")
    fun observeForLanguage(targetLanguageCode: String): Flow<List<MistakeEntity>>

    @Query("SELECT * FROM mistakes ORDER BY createdAtMillis DESC")
    fun observeAll(): Flow<List<MistakeEntity>>

    /**
     * Sets fixed to 1 only; an unknown id changes no row and raises no error.
     */
    @Query("UPDATE mistakes SET fixed = 1 WHERE id = :id")
    suspend fun markFixed(id: Long)

    /**
     * Counts fixed mistakes for one language and re-emits whenever markFixed or an insert alters
     * the table.
     */
    @Query("SELECT COUNT(*) FROM mistakes WHERE fixed = 1 AND targetLanguageCode = :targetLanguageCode")
    fun observeFixedCount(targetLanguageCode: String): Flow<Int>

    @Query("DELETE FROM mistakes")
    suspend fun deleteAll()
}
