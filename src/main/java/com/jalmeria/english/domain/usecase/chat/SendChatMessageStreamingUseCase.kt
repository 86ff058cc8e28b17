/*
 * Returns a cold flow that emits an error result for blank input. Otherwise it loads the
 * onboarding profile and forwards every result of the repository's streaming send for the trimmed
 * text.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.TutorReply
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendChatMessageStreamingUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
    private val onboardingRepository: OnboardingRepository,
) {
    operator fun invoke(
        sessionId: Long,
        text: String,
    ): Flow<ApiResult<TutorReply>> = flow {
        if (text.isBlank()) {
            emit(ApiResult.Error("Say or type something first."))
            return@flow
        }
        // The profile is read once each time the flow is collected, when it starts, not once per
        // forwarded result.
        val profile = onboardingRepository.getProfileOnce()
        chatRepository.sendMessageStreaming(
            sessionId = sessionId,
            userText = text.trim(),
            profile = profile,
        ).collect { emit(it) }
    }
}
