/*
 * Writes exercises and streams them per target language, newest first; REPLACE overwrites a row
 * whose id already exists.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.ExerciseEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ExerciseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(exercise: ExerciseEntity): Long

    /**
     * Room re-emits the list whenever the exercises table changes.
     */
    @Query("SELECT * FROM exercises WHERE targetLanguageCode = :targetLanguageCode ORDER BY createdAtMillis DESC")
    fun observeForLanguage(targetLanguageCode: String): Flow<List<ExerciseEntity>>
}
