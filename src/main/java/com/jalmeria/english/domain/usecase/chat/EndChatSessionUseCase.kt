/*
 * Asks the chat repository to end the session with the given id and returns its ApiResult to the
 * caller unchanged.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.ChatRepository
import javax.inject.Inject

class EndChatSessionUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
) {
    suspend operator fun invoke(sessionId: Long): ApiResult<Unit> =
        chatRepository.endSession(sessionId)
}
