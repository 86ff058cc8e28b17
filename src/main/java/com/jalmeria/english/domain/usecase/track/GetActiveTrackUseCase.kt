/*
 * Reads the stored onboarding profile once and returns its active study track as a one-time value
 * rather than a stream.
 */
package com.jalmeria.english.domain.usecase.track

import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

class GetActiveTrackUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository
) {
    suspend operator fun invoke(): StudyTrack =
        onboardingRepository.getProfileOnce().activeTrack
}
