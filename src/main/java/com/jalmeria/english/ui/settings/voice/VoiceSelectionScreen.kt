/*
 * Voice picker with a search box, a gender filter, and voices grouped by accent, each with a radio
 * choice and a preview toggle. VoiceSelectionViewModel holds the state and does the filtering; the
 * screen reads that state and calls back on each interaction. Leaving by the back arrow or by the
 * bottom button stops any playing preview first.
 */
package com.jalmeria.english.ui.settings.voice

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.ui.settings.ChoiceRow
import com.jalmeria.english.ui.settings.SettingsPage

@Composable
fun VoiceSelectionScreen(
    onBack: () -> Unit,
    viewModel: VoiceSelectionViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Resolved here during composition because the snackbar is shown from the effect's coroutine,
    // where stringResource can't be called.
    val offlineSnack = stringResource(R.string.voice_offline_snack)
    // Keyed on the flag: when it turns true the snackbar shows. showSnackbar suspends until the
    // snackbar is dismissed or times out, so consumeOfflineSnack runs only afterwards, which
    // resets the flag for the next time.
    LaunchedEffect(state.offlineSnack) {
        if (state.offlineSnack) {
            snackbar.showSnackbar(offlineSnack)
            viewModel.consumeOfflineSnack()
        }
    }
    SettingsPage(stringResource(R.string.voice_selection_title), { viewModel.stopPreview(); onBack() }, snackbar) {
        if (state.offlineBanner) Text(stringResource(R.string.voice_offline_banner), color = MaterialTheme.colorScheme.error)
        OutlinedTextField(
            value = state.query,
            onValueChange = viewModel::onQuery,
            label = { Text(stringResource(R.string.voice_search)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // The group label carries the target language's display name; picking an option sets the
        // gender filter.
        ChoiceRow(
            stringResource(R.string.voice_accent_group, state.targetLanguage.displayName),
            listOf(
                VoiceGenderFilter.All to stringResource(R.string.voice_filter_all),
                VoiceGenderFilter.Female to stringResource(R.string.voice_filter_female),
                VoiceGenderFilter.Male to stringResource(R.string.voice_filter_male),
            ),
            state.genderFilter,
            viewModel::onGenderFilter,
        )
        if (state.loading) Text("…")
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // filteredGrouped is called on each recomposition and yields accent-to-voices pairs; each
        // accent heading is followed by its voices.
        viewModel.filteredGrouped().forEach { (accent, voices) ->
            Text(accent, style = MaterialTheme.typography.labelLarge)
            voices.forEach { voice ->
                val selected = voice.id == state.selectedVoiceId
                // The whole row is the selectable radio target. The RadioButton has no click
                // handler of its own, so a tap anywhere on the row selects the voice once.
                Row(
                    Modifier.fillMaxWidth().selectable(selected, role = Role.RadioButton) { viewModel.selectVoice(voice.id) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selected, onClick = null)
                    Text(voice.name, Modifier.weight(1f))
                    // Preview acts as a toggle: tapping it on the voice now previewing stops
                    // playback, and tapping it on any other voice starts that one.
                    TextButton(onClick = {
                        if (state.previewingVoiceId == voice.id) viewModel.stopPreview() else viewModel.previewVoice(voice.id)
                    }) { Text(stringResource(R.string.voice_preview)) }
                }
            }
        }
        // This button only stops any preview and leaves, as back does; the choice itself went to
        // selectVoice when a row was tapped.
        Button(onClick = { viewModel.stopPreview(); onBack() }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.voice_save))
        }
    }
}
