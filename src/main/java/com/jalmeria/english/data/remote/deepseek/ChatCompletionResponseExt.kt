/*
 * Returns the first choice's trimmed message text, throwing IllegalStateException if no choice or
 * message exists or only whitespace remains.
 */
package com.jalmeria.english.data.remote.deepseek

fun ChatCompletionResponse.requireAssistantText(): String {
    val choice = choices.firstOrNull() ?: error("Empty DeepSeek response")
    val message = choice.message ?: error("Empty DeepSeek response")
    return message.content.trim()
        .ifEmpty { error("DeepSeek returned empty content (check model / thinking settings)") }
}
