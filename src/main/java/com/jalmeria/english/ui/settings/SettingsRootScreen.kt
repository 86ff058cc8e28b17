/*
 * Settings home: a header that depends on whether the user is a guest, then one navigation row per
 * section, each firing the callback the caller passes. State comes from SettingsViewModel, and
 * moving between screens is left entirely to the callbacks.
 */
package com.jalmeria.english.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.SyncStatus

@Composable
fun SettingsRootScreen(
    onBack: () -> Unit,
    onAccountClick: () -> Unit,
    onLanguagesClick: () -> Unit,
    onInterfaceClick: () -> Unit,
    onLearningClick: () -> Unit,
    onVoiceClick: () -> Unit,
    onDataClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onHelpClick: () -> Unit,
    onScheduleClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    SettingsPage(stringResource(R.string.settings_title), onBack) {
        // Guests get a badge and a button that leads to the account section, the same place the
        // account row below goes.
        if (state.isGuest) {
            Text(stringResource(R.string.settings_guest_badge), style = MaterialTheme.typography.labelLarge)
            TextButton(onClick = onAccountClick) { Text(stringResource(R.string.settings_guest_cta)) }
        } else if (!state.loading) {
            // A blank display name falls back to the email; ifBlank also treats a name of only
            // spaces as blank.
            Text(state.displayName.ifBlank { state.email }, style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(
                    when (state.settings.syncStatus) {
                        SyncStatus.Synced -> R.string.settings_synced
                        SyncStatus.Syncing -> R.string.settings_syncing
                        SyncStatus.OfflineQueued -> R.string.settings_offline_queue
                        SyncStatus.Error -> R.string.settings_sync_error
                    },
                ),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        NavRow(stringResource(R.string.settings_section_account), onAccountClick)
        NavRow(stringResource(R.string.settings_section_languages), onLanguagesClick)
        NavRow(stringResource(R.string.settings_section_interface), onInterfaceClick)
        NavRow(stringResource(R.string.settings_section_learning), onLearningClick)
        NavRow(stringResource(R.string.settings_section_voice), onVoiceClick)
        NavRow(stringResource(R.string.settings_section_notifications), onNotificationsClick)
        // Schedule sits between notifications and data in the list.
        NavRow(stringResource(R.string.schedule_title), onScheduleClick)
        NavRow(stringResource(R.string.settings_section_data), onDataClick)
        NavRow(stringResource(R.string.settings_section_subscription), onSubscriptionClick)
        NavRow(stringResource(R.string.settings_section_help), onHelpClick)
    }
}
