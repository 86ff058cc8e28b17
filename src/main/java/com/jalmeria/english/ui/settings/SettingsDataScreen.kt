package com.jalmeria.english.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import kotlinx.coroutines.launch

@Composable
fun SettingsDataScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val exportOk = stringResource(R.string.settings_export_success)
    val exportFail = stringResource(R.string.settings_export_failed)
    val importOk = stringResource(R.string.settings_import_success)
    val importFail = stringResource(R.string.settings_import_failed)
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.writeExportToUri(it) { ok -> scope.launch { showExportSnackbar(snackbar, ok, exportOk, exportFail) } } }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.importFromUri(it) { ok -> scope.launch { showImportSnackbar(snackbar, ok, importOk, importFail) } } }
    }
    val applied = stringResource(R.string.settings_applied)
    val done: () -> Unit = { scope.launch { showDataOkSnackbar(snackbar, applied) } }

    SettingsPage(stringResource(R.string.settings_section_data), onBack, snackbar) {
        NavRow(stringResource(R.string.settings_export), { exportLauncher.launch("tutor-settings.json") })
        NavRow(stringResource(R.string.settings_import), { importLauncher.launch(arrayOf("application/json", "text/plain")) })
        NavRow(stringResource(R.string.settings_clear_dialogues), { viewModel.clearDialogues(); done() })
        NavRow(stringResource(R.string.settings_clear_errors), { viewModel.clearErrors(); done() })
        NavRow(stringResource(R.string.settings_clear_tts_cache), { viewModel.clearTtsCache(done) })
        SwitchRow(stringResource(R.string.settings_analytics_optout), s.settings.analyticsEnabled, SettingsAnalyticsToggle(viewModel))
    }
}
