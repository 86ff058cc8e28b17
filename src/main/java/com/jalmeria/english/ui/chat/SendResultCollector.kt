package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.TutorReply
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 接收对话请求结果流:未完成时更新流式文本,完成时记录纠错结果,
 * 失败时回填输入框避免用户内容丢失。
 */
internal class SendResultCollector(
    private val correction: Ref.ObjectRef<String?>,
    private val viewModel: ChatViewModel,
    private val text: String,
) : FlowCollector<ApiResult<TutorReply>> {
    override suspend fun emit(result: ApiResult<TutorReply>) {
        when (result) {
            is ApiResult.Success -> {
                // Record the correction on every success, partial or complete, so the shared ref
                // holds the latest value.
                correction.element = result.data.correction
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
