package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

/** Ends the current conversation and starts a fresh one. */
class StartNewChatUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    private val onboardingRepository: OnboardingRepository,
) {
    suspend operator fun invoke(): ApiResult<Long> {
        val track = onboardingRepository.getProfileOnce().activeTrack
        val current = chatRepository.ensureSession(track)
        // If the lookup fails, nothing is ended, but a new session for the same track is still
        // started below.
        if (current is ApiResult.Success) chatRepository.endSession(current.data)
        return chatRepository.startNewSession(track)
    }
}
