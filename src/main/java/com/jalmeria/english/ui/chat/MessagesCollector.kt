package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Receives the latest messages, updates the list and, if needed, auto-plays the newest reply. */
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
