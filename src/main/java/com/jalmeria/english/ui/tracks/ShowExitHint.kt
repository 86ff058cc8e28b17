/*
 * Shows the exit hint in the snackbar host, suspending until the snackbar goes away.
 */
package com.jalmeria.english.ui.tracks

import androidx.compose.material3.SnackbarHostState

internal suspend fun showExitHint(
    snackHost: SnackbarHostState,
    exitHint: String,
) {
    snackHost.showSnackbar(exitHint)
}
