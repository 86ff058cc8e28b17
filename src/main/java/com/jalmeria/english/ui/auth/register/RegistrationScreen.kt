/*
 * Builds a scrollable registration screen where no sign-up option is enabled until the user ticks
 * the terms checkbox. The three social provider buttons each launch a coroutine that calls the
 * view model's social method. Its Boolean callback either navigates to the registered home or
 * records an error that reveals a localized message. The email and phone buttons hand control
 * straight to caller lambdas. The guest button passes its navigation lambda to the view model's
 * guest method. Acceptance and error live only in remembered local state, so both return to their
 * initial values when the screen leaves composition.
 */
package com.jalmeria.english.ui.auth.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import com.jalmeria.english.R
import kotlinx.coroutines.launch

@Composable
fun RegistrationScreen(
    onEmail: () -> Unit,
    onPhone: () -> Unit,
    onGuestHome: () -> Unit,
    onRegisteredHome: () -> Unit,
    onOpenTerms: () -> Unit = {},
    onOpenPrivacy: () -> Unit = {},
    viewModel: RegistrationViewModel = hiltViewModel(),
) {
    // Starts false, so all five provider buttons begin disabled. The guest button below ignores
    // this flag.
    var accepted by remember { mutableStateOf(false) }
    // Only null versus non-null matters here. The screen shows a string resource, never the stored
    // text.
    var error by remember { mutableStateOf<String?>(null) }
    // This scope is tied to the composition, so any pending social call is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.reg_title), style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.reg_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(24.dp))
        AuthProviderButton(
            label = stringResource(R.string.reg_yandex),
            enabled = accepted,
            onClick = {
                scope.launch {
                    // The provider name is passed as a plain string. A true result navigates away,
                    // while false sets the error, which makes the error message appear on the next
                    // recomposition. The Google and Apple buttons below repeat this pattern.
                    viewModel.social("Yandex") { ok ->
                        if (ok) onRegisteredHome() else error = "fail"
                    }
                }
            },
        )
        AuthProviderButton(
            label = stringResource(R.string.reg_google),
            enabled = accepted,
            onClick = {
                scope.launch {
                    viewModel.social("Google") { ok ->
                        if (ok) onRegisteredHome() else error = "fail"
                    }
                }
            },
        )
        AuthProviderButton(
            label = stringResource(R.string.reg_apple),
            enabled = accepted,
            onClick = {
                scope.launch {
                    viewModel.social("Apple") { ok ->
                        if (ok) onRegisteredHome() else error = "fail"
                    }
                }
            },
        )
        // The outlined style sets email and phone apart from the social buttons. These two skip
        // the view model and only invoke the navigation lambdas, still gated by acceptance.
        AuthProviderButton(
            label = stringResource(R.string.reg_email),
            enabled = accepted,
            outlined = true,
            onClick = onEmail,
        )
        AuthProviderButton(
            label = stringResource(R.string.reg_phone),
            enabled = accepted,
            outlined = true,
            onClick = onPhone,
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Positional arguments are checked state and change handler. Toggling the box enables
            // or disables every provider button together.
            Checkbox(accepted, { accepted = it })
            Text(stringResource(R.string.reg_terms_prefix))
            TextButton(onOpenTerms) {
                Text(stringResource(R.string.onboarding_terms))
            }
            Text(" · ")
            TextButton(onOpenPrivacy) {
                Text(stringResource(R.string.onboarding_privacy))
            }
        }
        // The hint shows only while the terms are unaccepted and disappears as soon as the box is
        // ticked.
        if (!accepted) {
            Text(
                stringResource(R.string.reg_accept_terms_hint),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        if (error != null) {
            Text(
                stringResource(R.string.reg_error),
                color = MaterialTheme.colorScheme.error,
            )
        }
        Spacer(Modifier.height(16.dp))
        // Guest entry needs no terms acceptance and no coroutine. Navigation happens only if the
        // view model invokes the lambda it receives.
        TextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewModel.guest(onGuestHome) },
        ) {
            Text(stringResource(R.string.reg_continue_without))
        }
    }
}

/**
 * Gives both button styles one shared modifier of full width, 4dp vertical padding and 48dp
 * height, so filled and outlined buttons line up. The outlined flag selects OutlinedButton instead
 * of Button, and both receive the same enabled flag.
 */
@Composable
private fun AuthProviderButton(
    label: String,
    enabled: Boolean,
    outlined: Boolean = false,
    onClick: () -> Unit,
) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)
        .height(48.dp)
    if (outlined) {
        OutlinedButton(onClick, modifier, enabled = enabled) { Text(label) }
    } else {
        Button(onClick, modifier, enabled = enabled) { Text(label) }
    }
}
