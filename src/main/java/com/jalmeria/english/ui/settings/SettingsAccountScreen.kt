package com.jalmeria.english.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import kotlinx.coroutines.launch

@Composable
fun SettingsAccountScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onRegister: () -> Unit,
    onDeleteAccount: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var name by remember(state.displayName) { mutableStateOf(state.displayName) }
    var password by remember { mutableStateOf("") }
    val passwordChanged = stringResource(R.string.settings_password_changed)
    val applied = stringResource(R.string.settings_applied)

    SettingsPage(stringResource(R.string.settings_section_account), onBack, snackbar) {
        if (state.isGuest) {
            Text(stringResource(R.string.settings_guest_badge), style = MaterialTheme.typography.labelLarge)
            Button(onClick = onRegister, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_guest_cta)) }
        } else {
            Text(state.email)
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.settings_display_name)) },
                modifier = Modifier.fillMaxWidth(),
            )
            TextButton(onClick = {
                viewModel.updateDisplayName(name)
                scope.launch { showAccountOkSnackbar(snackbar, applied) }
            }) { Text(stringResource(R.string.settings_confirm)) }
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text(stringResource(R.string.settings_new_password)) },
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
            )
            TextButton(
                enabled = password.isNotBlank(),
                onClick = {
                    viewModel.changePassword(password) { scope.launch { snackbar.showSnackbar(passwordChanged) } }
                    password = ""
                },
            ) { Text(stringResource(R.string.settings_change_password)) }
        }
        OutlinedButton(onClick = { viewModel.logout(onLogout) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.settings_logout))
        }
        if (!state.isGuest) {
            TextButton(onClick = onDeleteAccount) {
                Text(stringResource(R.string.settings_delete_account), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
