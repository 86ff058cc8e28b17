package com.jalmeria.english.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun showDataOkSnackbar(snack: SnackbarHostState, applied: String) {
  // Suspends until the snackbar is dismissed; the caller passes the text already resolved.
  snack.showSnackbar(applied)
}
