/*
 * Stores chat messages per session and reads them back in chronological order, either as a stream
 * or once.
 */
package com.jalmeria.english.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalmeria.english.data.local.db.entity.MessageEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: MessageEntity): Long

    /**
     * rowId breaks ties between equal timestampMillis values, keeping insertion order stable.
     */
    @Query("SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY timestampMillis ASC, rowId ASC")
    fun observeForSession(sessionId: Long): Flow<List<MessageEntity>>

    /**
     * One-shot read using the same ordering as observeForSession, so both return messages in the
     * same sequence.
     */
    @Query("SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY timestampMillis ASC, rowId ASC")
    suspend fun getForSession(sessionId: Long): List<MessageEntity>

    /**
     * Returns 0 for a session with no messages.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE sessionId = :sessionId")
    suspend fun countForSession(sessionId: Long): Int

    /**
     * Clears the messages of every session, not only one.
     */
    @Query("DELETE FROM messages")
    suspend fun deleteAll()
}
