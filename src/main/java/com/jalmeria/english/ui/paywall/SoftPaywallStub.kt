/*
 * Renders a full-screen, padded area whose only control is a centered text button; tapping it just
 * invokes onMaybeLater, so leaving the screen is up to the caller.
 */
package com.jalmeria.english.ui.paywall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R

@Composable
fun SoftPaywallStub(onMaybeLater: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        TextButton(onClick = onMaybeLater) {
            // The label is read from string resources, so it follows the device locale.
            Text(stringResource(R.string.paywall_maybe_later))
        }
    }
}
