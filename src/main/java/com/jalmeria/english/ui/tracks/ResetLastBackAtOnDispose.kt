package com.jalmeria.english.ui.tracks

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState

/**
 * Returned from a DisposableEffect; dispose runs when the effect leaves composition or its keys
 * change.
 */
internal class ResetLastBackAtOnDispose(
    private val lastBackAt: MutableLongState,
) : DisposableEffectResult {
    override fun dispose() {
        // Forget the last back press when the effect leaves composition.
        lastBackAt.longValue = 0L
    }
}
