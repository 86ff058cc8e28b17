package com.jalmeria.english.domain.speech

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.model.PronunciationResult
import java.io.File

/**
 * Service that scores a user's pronunciation.
 */
interface PronunciationAssessmentService {
    /**
     * See whether this engine works for the given language.
     */
    fun isSupported(profile: LanguageProfile): Boolean

    /**
     * Score the user's pronunciation against a target.
     *
     * @param audioFile the audio file to score
     * @param referenceText the text the user was supposed to say
     * @param profile the language they're practicing (see [isSupported])
     * @return [ApiResult] with the pronunciation score and any mistakes
     */
    suspend fun assess(
        audioFile: File,
        referenceText: String,
        profile: LanguageProfile,
    ): ApiResult<PronunciationResult>
}
