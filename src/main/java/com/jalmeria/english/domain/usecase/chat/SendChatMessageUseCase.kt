package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.TutorReply
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject

/**
 * Sends the learner's trimmed message, together with their profile, to the chat
 * repository and returns the tutor's reply.
 */
class SendChatMessageUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    private val onboardingRepository: OnboardingRepository,
) {
    suspend operator fun invoke(
        sessionId: Long,
        text: String,
    ): ApiResult<TutorReply> {
        // Blank input is rejected before the profile is loaded, so whitespace-only text never
        // reaches the repository.
        if (text.isBlank()) return ApiResult.Error("Say or type something first.")
        val profile = onboardingRepository.getProfileOnce()
        // Text is non-blank here, so the trimmed text sent is never empty.
        return chatRepository.sendMessage(sessionId, text.trim(), profile)
    }
}
