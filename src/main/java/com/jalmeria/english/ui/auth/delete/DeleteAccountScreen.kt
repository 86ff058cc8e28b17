/*
 * Shows the account-deletion screen, which either takes an email to request deletion after a grace
 * period or shows an existing request with an option to cancel it. The pending deletion comes from
 * the view model's state, while the email, dialog visibility, error text and a just-made request
 * are held locally. A request takes two steps: the button only opens a confirmation dialog, and
 * confirming it calls the view model's request with callbacks that store either the result or an
 * error message. A stored result or a loaded pending deletion switches the screen from the form to
 * the status view.
 */
package com.jalmeria.english.ui.auth.delete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.PendingDeletion

@Composable
fun DeleteAccountScreen(
    onBack: () -> Unit,
    viewModel: DeleteAccountViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, so the value is refreshed when the
    // screen returns.
    val pending by viewModel.pending.collectAsStateWithLifecycle()
    // These values survive recomposition through remember, but nothing here saves them across a
    // configuration change.
    var email by remember { mutableStateOf("") }
    var confirmOpen by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var success by remember { mutableStateOf<PendingDeletion?>(null) }


    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.delete_title), style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.delete_body_grace),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(16.dp))

        // The form shows only while no deletion is known from either source. For example, a
        // successful request sets success, and the next recomposition shows the status view even
        // if pending is still null.
        if (pending == null && success == null) {
            OutlinedTextField(
                value = email,
                onValueChange = { email = it; error = null },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.login_email)) },
            )
            Button(
                onClick = { confirmOpen = true },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
            ) { Text(stringResource(R.string.settings_delete_account)) }
        } else {
            // A just-made request takes precedence over the previously loaded pending deletion
            val p = success ?: pending!!
            // The else branch runs only when success or pending is non-null, so pending!! is
            // reached only when success is null.
            Text(stringResource(R.string.delete_pending, p.graceDays))
            // onBack goes to the view model instead of being called here, so whether the screen
            // closes depends on cancel.
            TextButton(onClick = { viewModel.cancel(onBack) }) {
                Text(stringResource(R.string.delete_cancel_request))
            }
        }

        // Errors appear under either the form or the status view.
        error?.let { msg ->
            Text(msg, color = MaterialTheme.colorScheme.error)
        }

        TextButton(onClick = onBack) { Text(stringResource(R.string.nav_back)) }
    }

    if (confirmOpen) {
        // The confirm button closes the dialog before calling request. The email is passed as
        // typed, with no check on this screen.
        AlertDialog(
            onDismissRequest = { confirmOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmOpen = false
                    viewModel.request(
                        email = email,
                        onOk = { success = it },
                        onFail = { error = it },
                    )
                }) { Text(stringResource(R.string.delete_double_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmOpen = false }) {
                    Text(stringResource(R.string.settings_cancel))
                }
            },
            title = { Text(stringResource(R.string.delete_title)) },
            text = { Text(stringResource(R.string.delete_body_grace)) },
        )
    }
}
