/*
 * Draws the sign-in form from the view model's state and sends every tap and edit back to it.
 * Typing goes through onEmail and onPassword, the buttons call social or login, and the screen
 * never changes fields itself. Navigation happens only when the state gains a needsOnboarding
 * value, which the effect forwards to onLoginSuccess; the forgot-password and create-account links
 * call their callbacks directly.
 */
package com.jalmeria.english.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R

/**
 * Sign-in: "continue with" Yandex/Google/Apple, or email and password. onLoginSuccess gets true
 * when the signed-in user still has to go through onboarding.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: (Boolean) -> Unit,
    onForgotPassword: () -> Unit,
    onCreateAccount: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, so the screen reacts to state only
    // while visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on needsOnboarding, the effect reruns only when that value changes: null before
    // success fires nothing, and a later true or false calls onLoginSuccess once rather than on
    // every recomposition.
    LaunchedEffect(state.needsOnboarding) {
        state.needsOnboarding?.let(onLoginSuccess)
    }

    // Vertical scrolling keeps the lower buttons reachable when the keyboard or a short screen
    // cuts off the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.login_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(24.dp))
        // Each triple is provider name, icon and label; the name string itself is what social
        // receives, so renaming it changes what the repository is asked for.
        listOf(
            Triple("Yandex", R.drawable.ic_brand_yandex, R.string.reg_yandex),
            Triple("Google", R.drawable.ic_brand_google, R.string.reg_google),
            Triple("Apple", R.drawable.ic_brand_apple, R.string.reg_apple),
        ).forEach { (provider, icon, label) ->
            OutlinedButton(
                onClick = { viewModel.social(provider) },
                enabled = !state.loading,
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).height(48.dp),
            ) {
                // No content description, since the label beside it names the button; an
                // unspecified tint keeps the logo's own colors.
                Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.Unspecified)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(label))
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.login_or_email),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        // The field shows state.email, so each keystroke must round-trip through onEmail, which
        // also clears any shown error.
        OutlinedTextField(
            value = state.email,
            onValueChange = viewModel::onEmail,
            label = { Text(stringResource(R.string.login_email)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Only the display is masked; the raw password stays in state and goes to login unchanged.
        OutlinedTextField(
            value = state.password,
            onValueChange = viewModel::onPassword,
            label = { Text(stringResource(R.string.login_password)) },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
        // The error line appears only while error is non-null, and the next edit clears it.
        state.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
        }
        // Disabled while loading, like the provider buttons, so a second sign-in cannot start
        // before the first finishes.
        Button(
            onClick = { viewModel.login() },
            enabled = !state.loading,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
        ) { Text(stringResource(R.string.login_submit)) }
        // These links stay enabled during loading and leave the screen through callbacks.
        TextButton(onClick = onForgotPassword) { Text(stringResource(R.string.login_forgot)) }
        TextButton(onClick = onCreateAccount) { Text(stringResource(R.string.login_create_account)) }
    }
}
