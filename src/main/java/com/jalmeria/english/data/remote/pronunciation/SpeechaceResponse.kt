/*
 * Maps a scoring reply whose status and text score both default to null when missing.
 */
package com.jalmeria.english.data.remote.pronunciation

import kotlinx.serialization.Serializable

@Serializable
data class SpeechaceResponse(
    val status: String? = null,
    val text_score: TextScore? = null
)
