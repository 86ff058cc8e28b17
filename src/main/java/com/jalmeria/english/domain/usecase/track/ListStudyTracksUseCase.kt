/*
 * Builds the list of tracks a user can choose from: one language-learning track for each catalog
 * language in catalog order, then the psychologist and atlas tracks. The profile is read once,
 * only to give those last two tracks the native language code.
 */
package com.jalmeria.english.domain.usecase.track

import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

class ListStudyTracksUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository
) {
    suspend operator fun invoke(): List<StudyTrack> {
        val profile = onboardingRepository.getProfileOnce()
        val languageTracks = LanguageCatalog.allLanguages.map { language ->
            StudyTrack.languageLearning(language.code)
        }
        return languageTracks +
            StudyTrack.psychologist(profile.nativeLanguageCode) +
            StudyTrack.atlas(profile.nativeLanguageCode)
    }
}
