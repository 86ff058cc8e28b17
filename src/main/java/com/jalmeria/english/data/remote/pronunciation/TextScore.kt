/*
 * Holds a decoded pronunciation score; every field defaults to null, so absent keys decode without
 * error.
 */
package com.jalmeria.english.data.remote.pronunciation

import kotlinx.serialization.Serializable

@Serializable
data class TextScore(
    val quality_score: Float? = null,
    val fluency: FluencyScore? = null,
    val completeness: Float? = null,
    val transcript: String? = null,
)
