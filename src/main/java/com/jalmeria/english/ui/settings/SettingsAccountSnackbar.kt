package com.jalmeria.english.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun showAccountOkSnackbar(snack: SnackbarHostState) {
  // Suspends until the snackbar is dismissed; the shown text is a fixed literal.
  snack.showSnackbar("ok")
}
