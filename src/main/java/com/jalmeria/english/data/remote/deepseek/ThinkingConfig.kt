package com.jalmeria.english.data.remote.deepseek

import kotlinx.serialization.Serializable

/** Thinking mode setting; "disabled" by default. */
@Serializable
data class ThinkingConfig(
    val type: String = "disabled",
)
