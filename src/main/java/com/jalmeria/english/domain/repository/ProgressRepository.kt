/*
 * Declares how practice sessions, mistakes and pronunciation results are recorded, and how
 * progress is observed for a language code and a program id.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.model.MistakeRecord
import com.jalmeria.english.domain.model.PracticeSession
import com.jalmeria.english.domain.model.ProgressSnapshot
import com.jalmeria.english.domain.model.PronunciationResult

import kotlinx.coroutines.flow.Flow

interface ProgressRepository {
    fun observeProgress(targetLanguageCode: String, programTypeId: String): Flow<ProgressSnapshot>

    suspend fun recordSession(session: PracticeSession): Long

    suspend fun recordMistake(mistake: MistakeRecord): Long

    suspend fun markMistakeFixed(mistakeId: Long)

    /**
     * programTypeId defaults to the LANGUAGE_LEARNING id, so callers from other programs must pass
     * their own id.
     */
    suspend fun recordPronunciation(
        sessionId: Long,
        result: PronunciationResult,
        targetLanguageCode: String,
        programTypeId: String = "language_learning",
    )
}
