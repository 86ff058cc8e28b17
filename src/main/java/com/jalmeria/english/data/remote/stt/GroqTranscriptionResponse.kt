/*
 * Decodes a transcription response; text stays null when the key is absent.
 */
package com.jalmeria.english.data.remote.stt

import kotlinx.serialization.Serializable

@Serializable
data class GroqTranscriptionResponse(
    val text: String? = null,
)
