/*
 * Renders the playback controls for one reply from a PlaybackState and reports each user action
 * upward through callbacks. It keeps no player state of its own. The only local state is the value
 * of a drag in progress, which overrides the reported position while the thumb is held, so the bar
 * and time label don't snap back to the player's position mid-drag. Position and duration come
 * only from Playing or Paused. Any other state shows zero time with the bar disabled.
 */
package com.jalmeria.english.ui.chat.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.PlaybackState

/**
 * Play/pause, a seek bar with the time, and the speed button (1x, 1.5x, 2x) of one tutor reply.
 * While the bar is dragged the player is told it is scrubbing, and the seek goes out on release.
 */
@Composable
fun PlaybackControl(
    playbackState: PlaybackState,
    playbackSpeed: PlaybackSpeed,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onScrubbing: (Boolean) -> Unit,
    onSpeedToggle: () -> Unit,
) {
    // Only Playing and Paused carry a position; Loading and every other state fall back to zero,
    // which also disables the slider below.
    val (positionMs, durationMs) = when (playbackState) {
        is PlaybackState.Playing -> playbackState.positionMs to playbackState.durationMs
        is PlaybackState.Paused -> playbackState.positionMs to playbackState.durationMs
        else -> 0L to 0L
    }
    // Holds the thumb position while a drag is in progress and null otherwise; a null value also
    // marks the first change of a new drag, which is when onScrubbing(true) fires.
    var dragMs by remember { mutableStateOf<Float?>(null) }
    // For example, with the player at 30000 ms and the thumb dragged to 45000.7f, both the bar and
    // the label show 45000 until release.
    val shownMs = dragMs?.toLong() ?: positionMs

    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onPlayPause) {
            when (playbackState) {
                is PlaybackState.Loading -> CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                is PlaybackState.Playing -> Icon(Icons.Default.Pause, contentDescription = "Pause")
                else -> Icon(Icons.Default.PlayArrow, contentDescription = stringResource(R.string.chat_play_tts))
            }
        }
        Column(Modifier.widthIn(min = 120.dp, max = 180.dp)) {
            // The value is clamped into 0..duration so a reported position past the end stays
            // inside valueRange, and the 1 ms floor keeps the range's ends apart when the duration
            // is 0. On release the seek goes out first, then the override is cleared and scrubbing
            // ends, in that order.
            Slider(
                value = shownMs.toFloat().coerceIn(0f, durationMs.toFloat()),
                onValueChange = {
                    if (dragMs == null) onScrubbing(true)
                    dragMs = it
                },
                onValueChangeFinished = {
                    dragMs?.let { onSeek(it.toLong()) }
                    dragMs = null
                    onScrubbing(false)
                },
                valueRange = 0f..durationMs.coerceAtLeast(1L).toFloat(),
                enabled = durationMs > 0L,
            )
            // Uses shownMs rather than positionMs, so while scrubbing the time follows the thumb.
            Text(
                stringResource(R.string.playback_time_label, formatMs(shownMs), formatMs(durationMs)),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Resolved here because stringResource is composable and cannot be called inside the
        // semantics lambda.
        val speedCd = stringResource(R.string.playback_speed_cd)
        TextButton(onClick = onSpeedToggle, modifier = Modifier.semantics { contentDescription = speedCd }) {
            Text(playbackSpeed.label)
        }
    }
}

/** m:ss, e.g. 65000 ms gives 1:05. */
private fun formatMs(ms: Long): String {
    // Integer division drops the milliseconds, e.g. 59999 ms shows 0:59, and minutes are not
    // capped, so 3600000 ms shows 60:00.
    val totalSec = ms / 1000
    return "%d:%02d".format(totalSec / 60, totalSec % 60)
}
