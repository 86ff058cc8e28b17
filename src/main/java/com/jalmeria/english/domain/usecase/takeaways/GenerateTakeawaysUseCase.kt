/*
 * Builds key takeaways for a chat session and logs the top mistake they report. The call reads the
 * session's current messages once, loads the learner profile and asks the takeaways repository to
 * analyse both. On success it records an unfixed mistake tagged with the profile's target
 * language. The analysis result is returned either way.
 */
package com.jalmeria.english.domain.usecase.takeaways

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.KeyTakeaway
import com.jalmeria.english.domain.model.MistakeRecord
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.domain.repository.ProgressRepository
import com.jalmeria.english.domain.repository.TakeawaysRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GenerateTakeawaysUseCase @Inject constructor(
    private val takeawaysRepository: TakeawaysRepository,
    private val chatRepository: ChatRepository,
    private val onboardingRepository: OnboardingRepository,
    private val progressRepository: ProgressRepository
) {
    suspend operator fun invoke(sessionId: Long): ApiResult<KeyTakeaway> {
        // first() takes the present snapshot of messages only, not later ones.
        val messages = chatRepository.observeMessages(sessionId).first()
        // An empty conversation stops here, before the profile is read or any analysis runs.
        if (messages.isEmpty()) {
            return ApiResult.Error("No conversation yet. Chat with the tutor first.")
        }
        val profile = onboardingRepository.getProfileOnce()
        val result = takeawaysRepository.analyzeSession(messages, profile)
        if (result is ApiResult.Success) {
            progressRepository.recordMistake(
                MistakeRecord(
                    sessionId = sessionId,
                    description = result.data.topMistake,
                    fixed = false,
                    createdAtMillis = System.currentTimeMillis(),
                    targetLanguageCode = profile.targetLanguageCode
                )
            )
        }
        return result
    }
}
