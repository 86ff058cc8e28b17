/*
 * Suspends to fetch the learner profile through the repository's one-shot getter, returning a
 * single value rather than a stream.
 */
package com.jalmeria.english.domain.usecase.onboarding

import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

class GetProfileUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
) {
    suspend operator fun invoke(): LearnerProfile =
        onboardingRepository.getProfileOnce()
}
