/*
 * Immutable pronunciation screen state holding the reference text, recording and assessing flags,
 * support, and an optional result or error text.
 */
package com.jalmeria.english.ui.pronunciation

import com.jalmeria.english.domain.model.PronunciationResult

data class PronunciationUiState(
    val referenceText: String = "",
    val isRecording: Boolean = false,
    val isAssessing: Boolean = false,
    val supported: Boolean = true,
    val result: PronunciationResult? = null,
    val errorText: String? = null,
)
