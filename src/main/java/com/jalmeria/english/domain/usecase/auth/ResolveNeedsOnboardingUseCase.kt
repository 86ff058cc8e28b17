package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Returns true only when there is no sign that this is a returning user.
 * If any session history exists, or the profile or the stored progress is already marked onboarded,
 * the user is treated as returning and the missing onboarded flags (stored progress and
 * the profile's onboardingCompleted) are backfilled.
 */
class ResolveNeedsOnboardingUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
    private val progressStore: OnboardingProgressDataStore,
    private val sessionDao: SessionDao
) {
    suspend operator fun invoke(): Boolean {
        val profile = onboardingRepository.getProfileOnce()
        // first() takes one snapshot rather than keeping a subscription open.
        val progress = progressStore.progress.first()
        // Any stored session marks the user as returning, even with both flags unset.
        val hasSessions = sessionDao.countAll() > 0
        val isFreshUser = !profile.onboardingCompleted && !progress.onboarded && !hasSessions
        // Both flags are backfilled, so later calls return false from the flags alone, even if
        // session history is emptied.
        if (!isFreshUser) {
            if (!progress.onboarded) progressStore.markOnboarded()
            if (!profile.onboardingCompleted) {
                onboardingRepository.saveProfile(profile.copy(onboardingCompleted = true))
            }
            return false
        }
        return true
    }
}
