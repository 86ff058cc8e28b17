package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.TutorReply
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Receives the chat request's result stream: updates the streaming text while incomplete, records
 * the correction when complete, and refills the input on failure so the user's text is not lost.
 */
internal class SendResultCollector(
    private val viewModel: ChatViewModel,
    private val text: String,
) : FlowCollector<ApiResult<TutorReply>> {
    var correction: String? = null

    override suspend fun emit(result: ApiResult<TutorReply>) {
        when (result) {
            is ApiResult.Success -> {
                // Record the correction on every success, partial or complete, so [correction]
                // holds the latest value.
                correction = result.data.correction
                if (!result.data.isComplete) {
                    viewModel._state.update { it.copy(streamingPreview = result.data.fullText) }
                } else {
                    // A complete reply clears the streaming text and keeps its correction for
                    // display.
                    viewModel._state.update {
                        it.copy(streamingPreview = null, lastCorrection = result.data.correction)
                    }
                }
            }
            is ApiResult.Error -> viewModel._state.update {
                // Put the sent text back in the input so a failed request loses nothing, and drop
                // any partial reply.
                it.copy(error = result.message, draft = text, streamingPreview = null)
            }
            ApiResult.Loading -> Unit
        }
    }
}
