package com.jalmeria.english.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.CefrLevel
import kotlinx.coroutines.launch

/** "en:B1" entries to the level of [code], B1 when the track has none. */
private fun Set<String>.levelOf(code: String): String =
    firstOrNull { it.startsWith("$code:") }?.substringAfter(':') ?: CefrLevel.B1.code

/**
 * [freeCap] is how many tracks a free user may keep; adding past it opens the paywall.
 */
@Composable
fun SettingsLanguagesScreen(
    onBack: () -> Unit,
    onAddLanguage: () -> Unit,
    onOpenDetail: (code: String) -> Unit,
    onUpgrade: () -> Unit,
    freeCap: Int = 1,
    isPremium: Boolean,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val settings = state.settings
    SettingsPage(stringResource(R.string.settings_section_languages), onBack) {
        Text(stringResource(R.string.settings_languages_subtitle), style = MaterialTheme.typography.bodySmall)
        settings.languageTracks.sorted().forEach { code ->
            val language = viewModel.languageRegistry.requireLanguage(code)
            Row(
                Modifier.fillMaxWidth().clickable(onClick = SettingsLanguageDetailClick(onOpenDetail, code)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = settings.primaryLanguageCode == code, onClick = { viewModel.setPrimaryLanguage(code) })
                Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
                    Text(language.displayName)
                    Text(settings.trackLevels.levelOf(code), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        Text(stringResource(R.string.settings_primary_language), style = MaterialTheme.typography.bodySmall)
        if (!isPremium) Text(stringResource(R.string.settings_lang_cap_free, freeCap), style = MaterialTheme.typography.bodySmall)
        Button(
            onClick = { if (!isPremium && settings.languageTracks.size >= freeCap) onUpgrade() else onAddLanguage() },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.settings_add_language)) }
    }
}

@Composable
fun SettingsAddLanguageScreen(
    onBack: () -> Unit,
    onAdded: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var code by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    var level by remember { mutableStateOf(CefrLevel.B1.code) }
    val available = viewModel.languageRegistry.peek().filter { it.code !in state.settings.languageTracks }
    SettingsPage(stringResource(R.string.settings_add_language), onBack) {
        available.forEach { language ->
            Row(Modifier.fillMaxWidth().clickable { code = language.code }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = code == language.code, onClick = { code = language.code })
                Text(language.displayName)
            }
        }
        ChoiceRow(stringResource(R.string.settings_track_level), CefrLevel.entries.map { it.code to it.code }, level) { level = it }
        Button(
            enabled = code != null,
            onClick = {
                // Leaving the screen clears its view model, so the write is awaited first.
                val chosen = code!!
                scope.launch { viewModel.addLanguageTrack(chosen, level).join(); onAdded() }
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.settings_add_language)) }
    }
}

@Composable
fun SettingsLanguageDetailScreen(
    code: String,
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var confirmDelete by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val language = viewModel.languageRegistry.requireLanguage(code)
    SettingsPage(language.displayName, onBack) {
        ChoiceRow(
            stringResource(R.string.settings_track_level),
            CefrLevel.entries.map { it.code to it.code },
            state.settings.trackLevels.levelOf(code),
        ) { viewModel.setTrackLevel(code, it) }
        TextButton(onClick = { confirmDelete = true }) {
            Text(stringResource(R.string.settings_delete_track), color = MaterialTheme.colorScheme.error)
        }
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    scope.launch { viewModel.removeLanguageTrack(code).join(); onBack() }
                }) { Text(stringResource(R.string.settings_delete_track)) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.settings_cancel)) } },
            text = { Text(stringResource(R.string.settings_delete_track_confirm, language.displayName)) },
        )
    }
}
