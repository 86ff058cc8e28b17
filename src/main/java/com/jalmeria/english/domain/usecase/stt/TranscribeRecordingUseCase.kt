/*
 * Passes a recorded audio file to the repository for transcription once it is known to hold data.
 */
package com.jalmeria.english.domain.usecase.stt

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.SttRepository
import java.io.File
import javax.inject.Inject

class TranscribeRecordingUseCase @Inject constructor(
    private val sttRepository: SttRepository
) {
    suspend operator fun invoke(audioFile: File): ApiResult<String> {
        // A missing or zero-byte file returns an error without calling the repository.
        if (!audioFile.exists() || audioFile.length() == 0L) {
            return ApiResult.Error("Recording was empty. Tap the mic and speak, then Stop.")
        }
        return sttRepository.transcribe(audioFile)
    }
}
