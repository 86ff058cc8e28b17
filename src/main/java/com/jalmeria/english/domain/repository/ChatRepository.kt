/*
 * Declares the tutor chat contract. Sessions are resolved or created per StudyTrack and referred
 * to by a Long id, and messages are then sent and observed under that id.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.model.TutorReply
import com.jalmeria.english.domain.program.StudyTrack

import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    fun observeMessages(sessionId: Long): Flow<List<ChatMessage>>

    /**
     * Yields a session id for the track wrapped in ApiResult, unlike activeSessionId, which can
     * return null.
     */
    suspend fun ensureSession(track: StudyTrack): ApiResult<Long>

    suspend fun sendMessage(
        sessionId: Long,
        userText: String,
        profile: LearnerProfile,
    ): ApiResult<TutorReply>

    /**
     * Streaming form of sendMessage; it emits a sequence of ApiResult values rather than a single
     * reply.
     */
    fun sendMessageStreaming(
        sessionId: Long,
        userText: String,
        profile: LearnerProfile,
    ): Flow<ApiResult<TutorReply>>

    suspend fun startNewSession(track: StudyTrack): ApiResult<Long>

    /** The track's active session, or null; creates none. */
    suspend fun activeSessionId(track: StudyTrack): Long?

    suspend fun endSession(sessionId: Long): ApiResult<Unit>
}
