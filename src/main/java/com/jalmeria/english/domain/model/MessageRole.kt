/*
 * Identifies who authored a chat message.
 */
package com.jalmeria.english.domain.model

enum class MessageRole {
    SYSTEM,
    USER,
    ASSISTANT,
}
