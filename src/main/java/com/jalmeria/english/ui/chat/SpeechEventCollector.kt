/*
 * Turns speech recognition events into chat state: recording and processing flags, the draft text
 * and errors. Each event is applied with one atomic state update; a Final event with non-blank
 * text then calls send on the view model.
 */
package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.SpeechEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Receives the speech recognition event stream and maps the events onto ChatState.
 * A non-empty Final event triggers a send automatically.
 */
internal class SpeechEventCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<SpeechEvent> {
    override suspend fun emit(event: SpeechEvent) {
        when (event) {
            // Ready and Listening both clear any earlier error, so a new recognition session shows
            // no stale message.
            SpeechEvent.Ready, SpeechEvent.Listening ->
                viewModel._state.update { state ->
                    state.copy(isRecording = true, isProcessing = false, error = null)
                }
            SpeechEvent.Processing -> viewModel._state.update { state ->
                state.copy(isRecording = false, isProcessing = true)
            }
            is SpeechEvent.Partial -> viewModel._state.update { state ->
                state.copy(
                    isRecording = true,
                    error = null,
                    draft = event.text,
                )
            }
            is SpeechEvent.Final -> {
                // The draft is updated before send() is called, so the recognized text is already
                // in state when send runs.
                viewModel._state.update { state ->
                    state.copy(isRecording = false, isProcessing = false, draft = event.text)
                }
                // A blank result, such as an empty string or only spaces, still replaces the draft
                // but sends nothing.
                if (event.text.isNotBlank()) viewModel.send()
            }
            is SpeechEvent.Error -> viewModel._state.update { state ->
                state.copy(isRecording = false, isProcessing = false, error = event.message)
            }
        }
    }
}
