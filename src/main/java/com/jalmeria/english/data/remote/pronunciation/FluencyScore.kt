/*
 * Holds an optional overall fluency value decoded from JSON, left null when the field is absent.
 */
package com.jalmeria.english.data.remote.pronunciation

import kotlinx.serialization.Serializable

@Serializable
data class FluencyScore(
    val overall: Float? = null
)
