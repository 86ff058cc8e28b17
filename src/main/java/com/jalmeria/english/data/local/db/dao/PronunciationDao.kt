/*
 * Saves pronunciation scores and streams them newest first, for one target language or across all
 * languages.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.PronunciationScoreEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PronunciationDao {
    /**
     * REPLACE overwrites a score with the same id; the returned Long is the row id written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(score: PronunciationScoreEntity): Long

    @Query("SELECT * FROM pronunciation_scores WHERE targetLanguageCode = :targetLanguageCode ORDER BY createdAtMillis DESC")
    fun observeForLanguage(targetLanguageCode: String): Flow<List<PronunciationScoreEntity>>

    @Query("SELECT * FROM pronunciation_scores ORDER BY createdAtMillis DESC")
    fun observeAll(): Flow<List<PronunciationScoreEntity>>
}
