package com.jalmeria.english.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.speech.PlaybackState
import com.jalmeria.english.ui.chat.components.DialogueBubble

/**
 * One message of the chat list. The playback state goes only to the message being spoken; the
 * others show their controls idle, at their own speed, so any tutor reply can be played.
 *
 * The tutor's correction is stored with its reply, while the bubble shows a correction under the
 * learner's message; so a learner message shows the correction of the reply that answers it.
 */
@Composable
fun ChatMessageRow(msg: ChatMessage, viewModel: ChatViewModel, state: ChatState) {
    val active = state.speakingMessageId == msg.id
    val playback = if (active) state.playbackState else PlaybackState.Idle
    val shown = if (msg.role == MessageRole.USER && msg.correction == null) {
        val index = state.messages.indexOfFirst { it.id == msg.id }
        val reply = state.messages.getOrNull(index + 1)?.takeIf { it.role == MessageRole.ASSISTANT }
        msg.copy(correction = reply?.correction)
    } else {
        msg
    }
    DialogueBubble(
        message = shown,
        isSpeaking = active,
        showErrorIndicator = playback is PlaybackState.Error,
        playbackState = playback,
        playbackSpeed = state.messagePlayback[msg.id]?.speed ?: state.currentPlaybackSpeed,
        onPlayPause = { viewModel.togglePlayPause(msg.id) },
        onSeek = { viewModel.seekPlayback(msg.id, it) },
        onScrubbing = viewModel::setScrubbing,
        onSpeedToggle = { viewModel.toggleSpeed(msg.id) },
        showPlaybackControls = msg.role == MessageRole.ASSISTANT,
    )
}

/**
 * The tutor's reply while it streams in. An empty text means nothing has arrived yet, shown as
 * an ellipsis.
 */
@Composable
fun StreamingBubble(partial: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.widthIn(max = 320.dp),
        ) {
            Text(
                text = partial.ifEmpty { "…" },
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(12.dp),
            )
        }
    }
}
