/*
 * Renders a multi-step email registration flow driven by the view model's state: the current step
 * picks which field and button appear, and every edit or button press goes to a view model method
 * rather than being handled here. When the state reports finished, the success callback runs. An
 * error, if present, is shown below the current step. A non-empty conflict list opens a modal
 * dialog that settles every conflict with a single choice. Apart from scroll position and the
 * finish effect, the screen keeps no state of its own.
 */
package com.jalmeria.english.ui.auth.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.PasswordStrength

@Composable
fun EmailRegistrationScreen(
    onSuccessHome: () -> Unit,
    onBack: () -> Unit,
    viewModel: EmailRegistrationViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // is read only while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keying the effect on finished restarts it only when that flag changes, so onSuccessHome
    // fires once per change to true rather than on every recomposition.
    LaunchedEffect(state.finished) {
        if (state.finished) onSuccessHome()
    }

    // verticalScroll comes before padding, so the 24dp inset sits inside the scrolling content and
    // the column can scroll when it is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.reg_email_title), style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp))

        when (state.step) {
            EmailRegStep.Email -> {
                OutlinedTextField(
                    value = state.email,
                    onValueChange = viewModel::onEmail,
                    label = { Text(stringResource(R.string.login_email)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // The button is disabled while loading, so repeated taps cannot call submitEmail
                // again before the state clears loading.
                Button(
                    onClick = { viewModel.submitEmail() },
                    enabled = !state.loading,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
                ) { Text(stringResource(R.string.login_continue)) }
            }

            EmailRegStep.Password -> {
                OutlinedTextField(
                    value = state.password,
                    onValueChange = viewModel::onPassword,
                    label = { Text(stringResource(R.string.login_password)) },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                // The label shows the enum constant's name as written, for example Fair, not a
                // localized word.
                Text(stringResource(R.string.reg_password_strength, state.strength.name))
                // The four strength levels map to quarter steps, for example Good fills 0.75 of
                // the bar. Because this when is an expression it must cover every PasswordStrength
                // value, so adding a level without a branch here will not compile.
                LinearProgressIndicator(
                    progress = {
                        when (state.strength) {
                            PasswordStrength.Weak -> 0.25f
                            PasswordStrength.Fair -> 0.5f
                            PasswordStrength.Good -> 0.75f
                            PasswordStrength.Strong -> 1.0f
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                )
                Button(
                    onClick = { viewModel.submitPassword() },
                    enabled = !state.loading,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
                ) { Text(stringResource(R.string.login_continue)) }
            }

            EmailRegStep.Code -> {
                Text(stringResource(R.string.reg_code_hint, "123456"))
                OutlinedTextField(
                    value = state.code,
                    onValueChange = viewModel::onCode,
                    label = { Text(stringResource(R.string.reg_email_code)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // Verify is enabled only when not loading and the code has exactly six characters.
                // For example, five typed digits keep it disabled, and a seventh disables it
                // again.
                Button(
                    onClick = { viewModel.submitCode() },
                    enabled = !state.loading && state.code.length == 6,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
                ) { Text(stringResource(R.string.reg_verify)) }
            }

            EmailRegStep.Done -> {
                Text(stringResource(R.string.reg_success))
            }
        }

        // A known error key is mapped to a localized message, and any other string falls through
        // else and is shown as is.
        state.error?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                when (it) {
                    "exists" -> stringResource(R.string.reg_email_exists)
                    "code" -> stringResource(R.string.reg_code_invalid)
                    "weak" -> stringResource(R.string.reg_password_weak)
                    "email" -> stringResource(R.string.reg_email_invalid)
                    else -> it
                },
                color = MaterialTheme.colorScheme.error,
            )
        }

        // Back stays visible in every step, including Done and while loading.
        TextButton(onClick = onBack) { Text(stringResource(R.string.nav_back)) }
    }

    // The dialog stays up as long as conflicts is non-empty. Its onDismissRequest does nothing, so
    // tapping outside or pressing back leaves it open until one of the two buttons is pressed.
    if (state.conflicts.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = { viewModel.resolveConflicts(state.conflicts.associate { it.key to true }) }) {
                    Text(stringResource(R.string.reg_keep_local))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.resolveConflicts(state.conflicts.associate { it.key to false }) }) {
                    Text(stringResource(R.string.reg_keep_remote))
                }
            },
            title = { Text(stringResource(R.string.reg_sync_conflict_title)) },
            text = {
                Column {
                    Text(stringResource(R.string.reg_sync_conflict_body))
                    // Each conflict is listed with its key and both values through string
                    // templates, so the values appear as their toString output.
                    state.conflicts.forEach { c ->
                        Text("${c.key}: local=${c.localValue} / remote=${c.remoteValue}")
                    }
                }
            },
        )
    }
}
