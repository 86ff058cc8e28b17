/*
 * Wraps the view model's confirm-and-open call as a no-argument callback.
 */
package com.jalmeria.english.ui.tracks

internal class ConfirmAtlasAgeAction(
    private val viewModel: TracksViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmAtlasAgeAndOpen()
    }
}
