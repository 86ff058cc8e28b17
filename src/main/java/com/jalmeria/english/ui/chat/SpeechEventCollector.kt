package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.SpeechEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 接收语音识别事件流,把事件映射到 ChatState。
 * 非空的 Final 事件会自动触发发送。
 */
internal class SpeechEventCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<SpeechEvent> {
    override suspend fun emit(event: SpeechEvent) {
        when (event) {
            // Both events clear any earlier error and end the processing state.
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
                // The input text is set before send() is called.
                viewModel._state.update { state ->
                    state.copy(isRecording = false, isProcessing = false, draft = event.text)
                }
                // A blank final result only fills the input and never sends.
                if (event.text.isNotBlank()) viewModel.send()
            }
            is SpeechEvent.Error -> viewModel._state.update { state ->
                state.copy(isRecording = false, isProcessing = false, error = event.message)
            }
        }
    }
}
