/*
 * Exposes the repository's message stream for one session, where each emission is the full message
 * list the repository supplies.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveChatMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository,
) {
    operator fun invoke(sessionId: Long): Flow<List<ChatMessage>> = chatRepository.observeMessages(sessionId)
}
