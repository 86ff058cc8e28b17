package com.jalmeria.english.data.remote.deepseek

import kotlinx.serialization.Serializable

/**
 * Body of POST chat/completions. No field has a default, so every one is always encoded.
 */
@Serializable
data class ChatCompletionRequest(
    val model: String,
    val messages: List<DeepSeekMessage>,
    val temperature: Double,
    val stream: Boolean,
    val thinking: ThinkingConfig,
)
