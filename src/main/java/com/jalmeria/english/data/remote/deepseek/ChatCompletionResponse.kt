package com.jalmeria.english.data.remote.deepseek

import kotlinx.serialization.Serializable

/**
 * Only the first choice's message is read (requireAssistantText).
 */
@Serializable
data class ChatCompletionResponse(
    val choices: List<Choice> = emptyList(),
    val usage: Usage? = null,
)
