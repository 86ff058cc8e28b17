/*
 * Runs its guards in a fixed order: the local file and text checks come first, so a missing or
 * empty recording or a blank text returns an error without calling the onboarding repository or
 * the assessment service. The stored profile supplies both the language object passed to the
 * service and the code under which progress is saved.
 */
package com.jalmeria.english.domain.usecase.pronunciation

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.PronunciationResult
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.domain.repository.ProgressRepository
import com.jalmeria.english.domain.speech.PronunciationAssessmentService
import java.io.File
import javax.inject.Inject

/**
 * Scores a pronunciation attempt and persists the result.
 *
 * Resolves the active target [com.jalmeria.english.domain.language.LanguageProfile], rejects unsupported languages with a
 * user-facing message, delegates scoring to [PronunciationAssessmentService], and on success records the result via
 * [ProgressRepository.recordPronunciation] keyed to [sessionId] and the target language.
 */
class AssessPronunciationUseCase
    @Inject
    constructor(
        private val pronunciationAssessmentService: PronunciationAssessmentService,
        private val onboardingRepository: OnboardingRepository,
        private val progressRepository: ProgressRepository,
    ) {
        suspend operator fun invoke(
            audioFile: File,
            referenceText: String,
            sessionId: Long,
        ): ApiResult<PronunciationResult> {
            // A file that exists but has zero bytes counts as no recording, and gives the same mic
            // hint before any service call.
            if (!audioFile.exists() || audioFile.length() == 0L) {
                return ApiResult.Error("No audio recorded. Hold the mic and try again.")
            }
            if (referenceText.isBlank()) {
                return ApiResult.Error("Reference text is required.")
            }

            val profile = onboardingRepository.getProfileOnce()
            val lang = profile.targetProfile
            if (!pronunciationAssessmentService.isSupported(lang)) {
                return ApiResult.Error("Pronunciation practice is not available for ${lang.language.displayName}.")
            }

            val result = pronunciationAssessmentService.assess(audioFile, referenceText, lang)
            // Errors from the service are returned unchanged and nothing is recorded, so progress
            // only ever receives successful results.
            if (result is ApiResult.Success) {
                progressRepository.recordPronunciation(sessionId, result.data, profile.targetLanguageCode)
            }
            return result
        }
    }
