/*
 * Small composables for the tracks screen. Each label wraps one string resource in a Text, and
 * TopAppBarActions lays out the schedule, progress and settings icon buttons.
 */
package com.jalmeria.english.ui.tracks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalmeria.english.R

@Composable
internal fun TracksTitle() {
    Text(stringResource(R.string.tracks_title))
}

@Composable
internal fun ContinueChatLabel() {
    Text(stringResource(R.string.tracks_continue_chat))
}

@Composable
internal fun LevelPickerConfirmLabel() {
    Text(stringResource(R.string.tracks_start_chat))
}

@Composable
internal fun AtlasAgeGateTitle() {
    Text(stringResource(R.string.atlas_age_gate_title))
}

@Composable
internal fun AtlasAgeGateText() {
    Text(stringResource(R.string.atlas_age_gate_body))
}

@Composable
internal fun AtlasAgeGateConfirmLabel() {
    Text(stringResource(R.string.atlas_age_gate_confirm))
}

@Composable
internal fun AtlasAgeGateDismissLabel() {
    Text(stringResource(R.string.atlas_age_gate_cancel))
}

/**
 * Declared on RowScope, so it can only be called inside a row scope, such as a top app bar's
 * actions slot. The buttons appear in the order schedule, progress, settings, not in parameter
 * order.
 */
@Composable
internal fun RowScope.TopAppBarActions(
    onOpenSchedule: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenProgress: () -> Unit,
) {
    IconButton(onClick = onOpenSchedule) {
        Icon(Icons.Filled.DateRange, contentDescription = stringResource(R.string.schedule_title))
    }
    IconButton(onClick = onOpenProgress) {
        Icon(Icons.AutoMirrored.Filled.ShowChart, contentDescription = stringResource(R.string.progress_title))
    }
    IconButton(onClick = onOpenSettings) {
        Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.tracks_settings))
    }
}
