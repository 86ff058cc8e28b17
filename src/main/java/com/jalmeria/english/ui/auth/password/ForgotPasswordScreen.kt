/*
 * Renders a two-stage password reset form whose content comes entirely from
 * ForgotPasswordViewModel's state flow. Every edit and button press goes back to a view-model
 * method, and the screen keeps no state of its own. Until codeSent becomes true, only the email
 * field and the send button show. After that, the code field, the new-password field and the
 * confirm button replace the send button. When done becomes true, the screen hands control to
 * onDone.
 */
package com.jalmeria.english.ui.auth.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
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

@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the latest state is picked up
    // again when the screen returns to the foreground.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect is keyed on done, so it reruns only when that flag changes and later
    // recompositions do not call onDone again. If done is already true on first composition, it
    // fires immediately.
    LaunchedEffect(state.done) {
        if (state.done) onDone()
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.forgot_title), style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.forgot_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(16.dp))

        OutlinedTextField(
            value = state.email,
            onValueChange = viewModel::onEmail,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.login_email)) },
            singleLine = true,
        )
        // The codeSent flag alone picks the stage, and the email field stays visible and editable
        // in both stages.
        if (!state.codeSent) {
            // The button is disabled while loading, which blocks repeated sends. It also needs an
            // "@" anywhere in the text, so "a@" enables it and "abc" does not.
            Button(
                onClick = viewModel::sendLinkOrCode,
                enabled = !state.loading && state.email.contains("@"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(48.dp),
            ) { Text(stringResource(R.string.forgot_send)) }
        } else {
            Text(stringResource(R.string.forgot_code_hint, "123456"))
            // The Number keyboard only changes the on-screen keys and does not filter the typed
            // characters.
            OutlinedTextField(
                value = state.code,
                onValueChange = viewModel::onCode,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.reg_email_code)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            OutlinedTextField(
                value = state.newPassword,
                onValueChange = viewModel::onPassword,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(stringResource(R.string.settings_new_password)) },
                visualTransformation = PasswordVisualTransformation(),
            )
            // Confirm needs a code of exactly 6 characters and a password of at least 6. For
            // example, the code "12345" or the password "abc12" keeps it disabled.
            Button(
                onClick = viewModel::confirm,
                enabled = !state.loading && state.code.length == 6 && state.newPassword.length >= 6,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(48.dp),
            ) { Text(stringResource(R.string.forgot_confirm)) }
        }

        // A null error shows nothing, and a non-null error appears under whichever stage is
        // showing.
        state.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        // Back stays enabled at all times, even while a request is loading.
        TextButton(onClick = onBack) { Text(stringResource(R.string.nav_back)) }
    }
}
