/*
 * Shows the onboarding registration step: email and password fields, two social sign-in buttons,
 * links to the terms and privacy pages, and a way on as a guest. All three account routes go
 * through one submit lambda. It runs the repository call in the composition's coroutine scope,
 * marks the step as saving meanwhile, and turns the ApiResult into either onRegistered or an
 * inline error. The field values, the saving flag and the error live only in remembered state, so
 * they are lost when the step leaves composition.
 */
package com.jalmeria.english.ui.onboarding.steps

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.RegisterEmailRequest
import com.jalmeria.english.domain.model.User
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.ui.onboarding.components.OnboardingStep
import kotlinx.coroutines.launch

/**
 * Step 7: save the progress in an account (email and password, or Google/Apple through the
 * repository's sign-in), or go on as a guest.
 */
@Composable
fun RegistrationStep(
    authRepository: AuthRepository,
    onRegistered: () -> Unit,
    onGuest: () -> Unit,
    onBack: () -> Unit,
) {
    // Used only to start the VIEW intent for the legal links.
    val context = LocalContext.current
    // Tied to this composable, so leaving composition cancels a running call; then neither
    // onRegistered nor the error update happens.
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // True from the tap until the repository call returns; while it is set, the primary button and
    // both social buttons are disabled.
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Shared by all three account routes. It clears the last error before the call and resets
    // saving after it, whatever the result, even after onRegistered has run. A Success hands over
    // to onRegistered and an Error shows its message. Any other ApiResult leaves the step as it
    // was, with the fields still filled.
    val submit: (suspend () -> ApiResult<User>) -> Unit = { call ->
        saving = true
        error = null
        scope.launch {
            when (val r = call()) {
                is ApiResult.Success -> onRegistered()
                is ApiResult.Error -> error = r.message
                else -> Unit
            }
            saving = false
        }
    }
    // Opens the URL in another app through a VIEW intent, outside this activity.
    val openUrl: (String) -> Unit = { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    // The primary action sends the email trimmed but the password exactly as typed. It stays
    // disabled until the email has a non-space character and the password is non-empty, so an
    // email of only spaces, e.g. "  ", keeps it off.
    OnboardingStep(
        step = 7,
        title = stringResource(R.string.onboarding_reg_title),
        subtitle = stringResource(R.string.onboarding_save_body),
        showSkip = false,
        primaryLabel = stringResource(R.string.onboarding_reg_submit),
        secondaryLabel = stringResource(R.string.onboarding_continue_guest),
        onNext = { submit { authRepository.registerEmail(RegisterEmailRequest(email.trim(), password)) } },
        onSecondary = onGuest,
        onBack = onBack,
        nextEnabled = !saving && email.isNotBlank() && password.isNotEmpty(),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Typing in either field clears the last error, so a message does not stay beside
            // input it was not about.
            OutlinedTextField(
                value = email,
                onValueChange = { email = it; error = null },
                label = { Text(stringResource(R.string.onboarding_email)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it; error = null },
                label = { Text(stringResource(R.string.onboarding_password)) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The social routes need no typed input, so only the saving flag disables them.
            OutlinedButton(
                onClick = { submit { authRepository.socialSignIn("Google") } },
                enabled = !saving,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.onboarding_reg_google)) }
            OutlinedButton(
                onClick = { submit { authRepository.socialSignIn("Apple") } },
                enabled = !saving,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.onboarding_reg_apple)) }
            // The prefix text and the two links sit on one row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.onboarding_terms_prefix), style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = { openUrl("https://company.example/terms") }) {
                    Text(stringResource(R.string.onboarding_terms))
                }
                TextButton(onClick = { openUrl("https://company.example/privacy") }) {
                    Text(stringResource(R.string.onboarding_privacy))
                }
            }
            // Shown for the whole time the submit coroutine runs.
            if (saving) {
                Text(stringResource(R.string.onboarding_saving), color = MaterialTheme.colorScheme.primary)
            }
            // The Error's message is inserted into the step's own error string.
            error?.let {
                Text(stringResource(R.string.onboarding_reg_error, it), color = MaterialTheme.colorScheme.error)
            }
            // Shown at all times, whichever route the user takes.
            Text(
                stringResource(R.string.onboarding_guest_warning),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}
