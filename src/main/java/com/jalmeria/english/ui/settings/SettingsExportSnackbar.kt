/*
 * Shows the export result in the snackbar, picking the success or failure text by ok.
 */
package com.jalmeria.english.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun showExportSnackbar(snack: SnackbarHostState, ok: Boolean, exportOk: String, exportFail: String) {
  snack.showSnackbar(if (ok) exportOk else exportFail)
}
