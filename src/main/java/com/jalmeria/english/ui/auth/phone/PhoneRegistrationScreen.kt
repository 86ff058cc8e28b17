/*
 * Renders a two-step phone sign-up form whose contents come entirely from
 * PhoneRegistrationViewModel's state flow. In the first step the user picks a dial code from
 * Countries and types a number, then sendSms is called. Once state.verificationId is non-null, the
 * form shows a code field whose button calls verify. Every edit goes back through view model
 * callbacks and is read again from state, so the fields show only what the view model stores. The
 * one local state is the dropdown's open flag.
 */
package com.jalmeria.english.ui.auth.phone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R

/**
 * Fixed dial-code choices for the dropdown, listed in menu order; the screen reads only each
 * entry's name and code.
 */
internal val Countries = listOf(
    CountryDial("Russia", "+7"),
    CountryDial("United States", "+1"),
    CountryDial("United Kingdom", "+44"),
    CountryDial("Germany", "+49"),
    CountryDial("Spain", "+34"),
    CountryDial("UAE", "+971"),
)

@Composable
fun PhoneRegistrationScreen(
    onSuccessHome: () -> Unit,
    onBack: () -> Unit,
    viewModel: PhoneRegistrationViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and
    // resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept with remember rather than in the view model, so an open menu closes again after a
    // configuration change.
    var expanded by remember { mutableStateOf(false) }

    // Keyed on finished, the effect runs again only when that flag changes. If the screen enters
    // composition with finished already true, it navigates at once, and a change back to false
    // does nothing.
    LaunchedEffect(state.finished) {
        if (state.finished) onSuccessHome()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.reg_phone_title),
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(16.dp))

        // Only verificationId picks the step: while it is null the country and number inputs show,
        // any non-null value shows the code step, and nothing on this screen switches back.
        if (state.verificationId == null) {
            Box {
                // The field is read-only and takes taps itself, so a layer over it catches them to
                // open the menu, and onValueChange is never used.
                OutlinedTextField(
                    value = state.country.name + " (" + state.country.code + ")",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text(stringResource(R.string.reg_country)) },
                )
                // matchParentSize takes the Box's size, which the text field sets, so the overlay
                // covers exactly the field.
                Box(Modifier.matchParentSize().clickable { expanded = true })
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                ) {
                    // Picking an item sends the choice to the view model and closes the menu; the
                    // field text then changes only through state.country.
                    Countries.forEach { c ->
                        DropdownMenuItem(
                            text = { Text(c.name + " (" + c.code + ")") },
                            onClick = {
                                viewModel.setCountry(c)
                                expanded = false
                            },
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = state.number,
                onValueChange = viewModel::onNumber,
                label = { Text(stringResource(R.string.reg_phone_number)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Only length is checked: "12345" leaves the button disabled and "123456" enables it,
            // whatever the characters are. It is also disabled while loading is true.
            Button(
                onClick = viewModel::sendSms,
                enabled = !state.loading && state.number.length >= 6,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(48.dp),
            ) {
                Text(stringResource(R.string.reg_send_sms))
            }
        } else {
            // The same string resource, with the literal "654321" as its format argument, is used
            // for this text and for the field label below.
            Text(
                text = stringResource(R.string.reg_sms_hint, "654321"),
            )
            OutlinedTextField(
                value = state.code,
                onValueChange = viewModel::onCode,
                label = { Text(stringResource(R.string.reg_sms_hint, "654321")) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The code must be exactly six characters long, so a seven-character entry also leaves
            // the button disabled.
            Button(
                onClick = viewModel::verify,
                enabled = !state.loading && state.code.length == 6,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(48.dp),
            ) {
                Text(stringResource(R.string.reg_verify))
            }
        }

        // Shown under whichever step is visible; a null error shows nothing.
        state.error?.let { err ->
            Text(
                text = err,
                color = MaterialTheme.colorScheme.error,
            )
        }

        // Always visible, and it calls onBack directly without changing view model state.
        TextButton(onClick = onBack) {
            Text(stringResource(R.string.nav_back))
        }
    }
}
