/*
 * Shows the import result in the snackbar, picking the success or failure text by ok.
 */
package com.jalmeria.english.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun showImportSnackbar(snack: SnackbarHostState, ok: Boolean, importOk: String, importFail: String) {
  snack.showSnackbar(if (ok) importOk else importFail)
}
