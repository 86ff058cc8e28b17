/*
 * Maps each MicUiState case to one 64 dp filled icon button, so the mic keeps its size while its
 * look and action change. Only the idle and listening cases react to taps, calling onTap and
 * onStop respectively; processing and disabled render disabled buttons with no-op clicks.
 */
package com.jalmeria.english.ui.chat.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.ui.chat.MicUiState

/**
 * The chat's mic: a tap starts listening, a tap while listening stops it. While a reply is being
 * processed it shows progress, and with no live session it is disabled.
 */
@Composable
fun MicButton(state: MicUiState, onTap: () -> Unit, onStop: () -> Unit) {
    when (state) {
        MicUiState.Idle -> FilledIconButton(onClick = onTap, modifier = Modifier.size(64.dp)) {
            Icon(Icons.Default.Mic, contentDescription = stringResource(R.string.chat_mic_hold))
        }
        // The error container color marks active recording; this tap calls onStop, not onTap.
        MicUiState.Listening -> FilledIconButton(
            onClick = onStop,
            modifier = Modifier.size(64.dp),
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = MaterialTheme.colorScheme.error,
            ),
        ) {
            Icon(Icons.Default.Stop, contentDescription = stringResource(R.string.chat_recording))
        }
        MicUiState.Processing -> {
            // Read here because the semantics block below is not composable and cannot call
            // stringResource.
            val label = stringResource(R.string.chat_transcribing)
            // The spinner carries no description of its own, so the label is attached to the
            // button's semantics for screen readers.
            FilledIconButton(
                onClick = {},
                enabled = false,
                modifier = Modifier
                    .size(64.dp)
                    .semantics { contentDescription = label },
            ) {
                CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
            }
        }
        // Still drawn at full size so the layout does not shift when the state changes.
        MicUiState.Disabled -> FilledIconButton(onClick = {}, enabled = false, modifier = Modifier.size(64.dp)) {
            Icon(Icons.Default.MicOff, contentDescription = stringResource(R.string.chat_mic_disabled))
        }
    }
}
