/*
 * Stores chat sessions and messages through the session and message DAOs and routes learner text
 * through the AI tutor service. A session belongs to a track, keyed by target language code and
 * program id. ensureSession reuses that track's active row or calls startNewSession, which
 * deactivates the track before inserting a new one. sendMessage saves the user message, reloads
 * the history, asks the tutor and saves the reply. endSession closes the row and passes a summary
 * to the progress repository, and the four session and message calls above turn thrown exceptions
 * into ApiResult.Error.
 */
package com.jalmeria.english.data.repository

import android.content.Context
import com.jalmeria.english.R
import com.jalmeria.english.data.local.db.dao.MessageDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.data.local.db.entity.MessageEntity
import com.jalmeria.english.data.local.db.entity.SessionEntity
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.ContentFormat
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.model.PracticeSession
import com.jalmeria.english.domain.model.TutorReply
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.ProgressRepository
import com.jalmeria.english.domain.speech.AiTutorService
import com.jalmeria.english.util.markdown.TtsTextCleaner
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Singleton
class ChatRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val aiTutorService: AiTutorService,
    private val sessionDao: SessionDao,
    private val messageDao: MessageDao,
    private val progressRepository: ProgressRepository,
) : ChatRepository {

    override fun observeMessages(sessionId: Long): Flow<List<ChatMessage>> =
        messageDao.observeForSession(sessionId).map { list -> list.map { it.toDomain() } }

    override suspend fun ensureSession(track: StudyTrack): ApiResult<Long> = runCatching {
        // The active session is looked up by language code and program id; when none exists,
        // startNewSession's result, Success or Error, is returned unchanged.
        val active = sessionDao.getActiveSession(
            track.targetLanguageCode,
            track.programType.id,
        )
        if (active != null) ApiResult.Success(active.id)
        else startNewSession(track)
    }.getOrElse { ApiResult.Error("Could not start session: ${it.message}", it) }

    /**
     * This lookup has no runCatching, so a DAO exception reaches the caller; null means the track
     * has no active session.
     */
    override suspend fun activeSessionId(track: StudyTrack): Long? =
        sessionDao.getActiveSession(track.targetLanguageCode, track.programType.id)?.id

    override suspend fun startNewSession(track: StudyTrack): ApiResult<Long> = runCatching {
        // Clearing the track's active flag before the insert leaves the new row as the only active
        // one this repository has written for that language and program pair.
        sessionDao.deactivateTrack(track.targetLanguageCode, track.programType.id)
        val id = sessionDao.insert(
            SessionEntity(
                startedAtMillis = System.currentTimeMillis(),
                active = true,
                targetLanguageCode = track.targetLanguageCode,
                programTypeId = track.programType.id,
            ),
        )
        // This program opens the conversation with a tutor message.
        if (track.programType == ProgramType.ATLAS_SEDUCTION) {
            // Because the role is ASSISTANT, persistMessage also stores a TTS-cleaned copy of the
            // opening text.
            persistMessage(
                sessionId = id,
                role = MessageRole.ASSISTANT,
                content = context.getString(R.string.atlas_opening_message),
                correction = null,
                targetLanguageCode = track.targetLanguageCode,
                programTypeId = track.programType.id,
            )
        }
        ApiResult.Success(id)
    }.getOrElse { ApiResult.Error("Could not create chat: ${it.message}", it) }

    override suspend fun sendMessage(
        sessionId: Long,
        userText: String,
        profile: LearnerProfile,
    ): ApiResult<TutorReply> = runCatching {
        // The language and program tags come from the profile's settings, not from the session
        // row, so messages are tagged with the profile's current track.
        val settings = profile.toLanguageSettings()
        val trackLang = settings.targetLanguageCode
        val programId = settings.programTypeId
        persistMessage(sessionId, MessageRole.USER, userText, null, trackLang, programId)
        // The user message is inserted first, so the history passed to chat already ends with
        // userText, which is also passed on its own.
        val history = messageDao.getForSession(sessionId).map { it.toDomain() }
        when (val result = aiTutorService.chat(history, userText, settings)) {
            is ApiResult.Success -> {
                val reply = result.data
                persistMessage(
                    sessionId = sessionId,
                    role = MessageRole.ASSISTANT,
                    content = reply.fullText,
                    correction = reply.correction,
                    targetLanguageCode = trackLang,
                    programTypeId = programId,
                )
                ApiResult.Success(reply)
            }
            is ApiResult.Error -> result
            // chat is a one-shot call, so a Loading result is reported as an error.
            ApiResult.Loading -> ApiResult.Error("Unexpected loading state")
        }
    }.getOrElse { ApiResult.Error("Tutor reply failed: ${it.message}", it) }

    override fun sendMessageStreaming(
        sessionId: Long,
        userText: String,
        profile: LearnerProfile,
    ): Flow<ApiResult<TutorReply>> = flow {
        // Collectors get exactly two values, Loading and then the whole result of sendMessage; the
        // reply is not streamed in pieces.
        emit(ApiResult.Loading)
        emit(sendMessage(sessionId, userText, profile))
    }

    override suspend fun endSession(sessionId: Long): ApiResult<Unit> = runCatching {
        // This return leaves endSession directly from inside the inline runCatching lambda, so a
        // missing session yields this plain Error without a cause.
        val session = sessionDao.getById(sessionId) ?: return ApiResult.Error("Session not found")
        val count = messageDao.countForSession(sessionId)
        // Marking the row inactive means later ensureSession calls for this track no longer find
        // it and start a new session.
        val ended = session.copy(
            endedAtMillis = System.currentTimeMillis(),
            messageCount = count,
            active = false,
        )
        sessionDao.update(ended)
        progressRepository.recordSession(
            PracticeSession(
                id = sessionId,
                startedAtMillis = ended.startedAtMillis,
                endedAtMillis = ended.endedAtMillis ?: System.currentTimeMillis(),
                messageCount = count,
                averageFluency = ended.averageFluency,
                mistakesFixed = ended.mistakesFixed,
                targetLanguageCode = ended.targetLanguageCode,
                programTypeId = ended.programTypeId,
            ),
        )
        ApiResult.Success(Unit)
    }.getOrElse { ApiResult.Error("Could not end session: ${it.message}", it) }

    private suspend fun persistMessage(
        sessionId: Long,
        role: MessageRole,
        content: String,
        correction: String?,
        targetLanguageCode: String,
        programTypeId: String,
    ) {
        // Only assistant text is cleaned for speech; user messages store null in textForTts.
        val textForTts = if (role == MessageRole.ASSISTANT) {
            TtsTextCleaner.clean(content)
        } else {
            null
        }
        messageDao.insert(
            MessageEntity(
                sessionId = sessionId,
                role = role.name,
                content = content,
                correction = correction,
                timestampMillis = System.currentTimeMillis(),
                targetLanguageCode = targetLanguageCode,
                programTypeId = programTypeId,
                textForTts = textForTts,
                contentFormat = ContentFormat.MARKDOWN.name,
            ),
        )
    }

    /**
     * Unknown stored values fall back to defaults rather than failing: a role string matching no
     * MessageRole name becomes ASSISTANT, and a format string that valueOf rejects becomes
     * MARKDOWN.
     */
    private fun MessageEntity.toDomain(): ChatMessage = ChatMessage(
        id = id.toString().ifBlank { UUID.randomUUID().toString() },
        role = MessageRole.entries.firstOrNull { it.name == role } ?: MessageRole.ASSISTANT,
        content = content,
        correction = correction,
        timestampMillis = timestampMillis,
        textForTts = textForTts,
        contentFormat = runCatching { ContentFormat.valueOf(contentFormat) }
            .getOrDefault(ContentFormat.MARKDOWN),
    )
}
