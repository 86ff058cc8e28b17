/*
 * Wraps the view model's age-gate dismissal as a no-argument callback.
 */
package com.jalmeria.english.ui.tracks

internal class DismissAtlasAgeGateAction(
    private val viewModel: TracksViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissAtlasAgeGate()
    }
}
