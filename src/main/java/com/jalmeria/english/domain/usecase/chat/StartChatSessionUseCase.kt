/*
 * Reads the learner's profile once to get the active track, then returns the chat repository's
 * session result for that track as it is, success or error.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

class StartChatSessionUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    private val onboardingRepository: OnboardingRepository,
) {
    suspend operator fun invoke(): ApiResult<Long> {
        val track = onboardingRepository.getProfileOnce().activeTrack
        return chatRepository.ensureSession(track)
    }
}
