/*
 * Holds one completion choice; every field has a default, so absent JSON keys still decode.
 */
package com.jalmeria.english.data.remote.deepseek

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Choice(
    val index: Int = 0,
    val message: DeepSeekMessage? = null,
    @SerialName("finish_reason") val finishReason: String? = null,
)
