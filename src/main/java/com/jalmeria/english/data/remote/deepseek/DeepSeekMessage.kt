/*
 * One chat message; role and content have no defaults, so decoding fails if either is missing.
 */
package com.jalmeria.english.data.remote.deepseek

import kotlinx.serialization.Serializable

@Serializable
data class DeepSeekMessage(
    val role: String,
    val content: String,
)
