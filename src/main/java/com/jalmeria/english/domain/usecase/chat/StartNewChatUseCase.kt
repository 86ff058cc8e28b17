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
        // Only a session still active is ended; the lookup creates none. A new session for the
        // same track is started below either way.
        chatRepository.activeSessionId(track)?.let { chatRepository.endSession(it) }
        return chatRepository.startNewSession(track)
    }
}
