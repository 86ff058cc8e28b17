/*
 * Reads and writes the single learner profile stored under id 1.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.LearnerProfileEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    /**
     * Emits null until a profile row with id 1 exists; upsert with the default id replaces that
     * row.
     */
    @Query("SELECT * FROM learner_profile WHERE id = 1")
    fun observe(): Flow<LearnerProfileEntity?>

    @Query("SELECT * FROM learner_profile WHERE id = 1")
    suspend fun get(): LearnerProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(profile: LearnerProfileEntity)
}
