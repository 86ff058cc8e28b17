/*
 * Builds a learner profile from the onboarding answers, marks onboarding completed, saves it
 * through the repository, and then switches the app's UI language to the learner's native
 * language.
 */
package com.jalmeria.english.domain.usecase.onboarding

import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.ui.locale.LocaleManager
import javax.inject.Inject

class SaveOnboardingUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
) {
    suspend operator fun invoke(
        nativeLanguageCode: String,
        targetLanguageCode: String,
        level: CefrLevel,
        interests: Set<Interest>,
    ) {
        // Every save through this path sets onboardingCompleted to true, whatever the other
        // answers are.
        val profile = LearnerProfile(
            nativeLanguageCode = nativeLanguageCode,
            targetLanguageCode = targetLanguageCode,
            level = level,
            interests = interests,
            onboardingCompleted = true,
        )
        onboardingRepository.saveProfile(profile)
        // Runs only after saveProfile returns; if saving throws, the UI language is left
        // unchanged.
        LocaleManager.applyUiLanguage(nativeLanguageCode)
    }
}
