/*
 * Makes a chosen track the active one by rewriting the stored onboarding profile. It reads the
 * profile once, changes only the fields that the track's program needs, and saves it back.
 */
package com.jalmeria.english.domain.usecase.track

import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

class SwitchStudyTrackUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository
) {
    suspend operator fun invoke(track: StudyTrack) {
        // The when has no else branch, so it must have a case for each ProgramType to compile.
        val profile = onboardingRepository.getProfileOnce()
        // Only language-learning tracks overwrite targetLanguageCode. The other programs change
        // activeProgramTypeId alone and keep the last target language.
        val updated = when (track.programType) {
            ProgramType.LANGUAGE_LEARNING ->
                profile.copy(
                    targetLanguageCode = track.targetLanguageCode,
                    activeProgramTypeId = ProgramType.LANGUAGE_LEARNING.id
                )
            ProgramType.PERSONAL_PSYCHOLOGIST ->
                profile.copy(activeProgramTypeId = ProgramType.PERSONAL_PSYCHOLOGIST.id)
            ProgramType.ATLAS_SEDUCTION ->
                profile.copy(activeProgramTypeId = ProgramType.ATLAS_SEDUCTION.id)
        }
        // The read and the save are separate calls, so any profile change made between them is
        // overwritten.
        onboardingRepository.saveProfile(updated)
    }
}
