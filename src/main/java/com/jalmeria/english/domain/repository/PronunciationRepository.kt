/*
 * Declares scoring of recorded audio in a File against the reference text.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.PronunciationResult

import java.io.File

interface PronunciationRepository {
    suspend fun assess(audioFile: File, referenceText: String): ApiResult<PronunciationResult>
}
