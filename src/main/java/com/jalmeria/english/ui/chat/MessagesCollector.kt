package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** 接收最新的消息流,更新消息列表并按需触发最新助手消息的自动播放。 */
internal class MessagesCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(messages: List<ChatMessage>) {
        // Read the old list before the update; otherwise auto-play would compare the new list
        // against itself.
        val previous = viewModel._state.value.messages
        viewModel._state.update { it.copy(messages = messages) }
        viewModel.maybeAutoPlayLatestAssistant(previous, messages)
    }
}
