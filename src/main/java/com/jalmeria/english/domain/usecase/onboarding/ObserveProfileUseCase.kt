/*
 * Exposes the repository's learner profile as a Flow, so collectors receive each profile value the
 * repository emits instead of suspending once.
 */
package com.jalmeria.english.domain.usecase.onboarding

import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveProfileUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
) {
    operator fun invoke(): Flow<LearnerProfile> = onboardingRepository.getProfile()
}
