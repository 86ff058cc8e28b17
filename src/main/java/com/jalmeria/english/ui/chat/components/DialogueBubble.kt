/*
 * Draws one chat message as a rounded bubble. Its side, colours, border and elevation all follow
 * from whether the message role is USER. The text either goes through MarkdownParser into styled
 * text or straight into a plain Text, and AI bubbles may then add an error icon and a
 * PlaybackControl. The composable keeps no state of its own: playback state, speed and every
 * callback come in as parameters and pass through unchanged, so the caller owns playback and
 * recomposes this bubble when those values change. A non-blank correction on a user message is
 * drawn as a separate hint beneath the bubble.
 */
package com.jalmeria.english.ui.chat.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalmeria.english.R
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.ContentFormat
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.PlaybackState
import com.jalmeria.english.util.markdown.MarkdownParser

/**
 * Text colour of the correction hint shown under user bubbles; it pairs with the background below.
 */
private val LearnerHintAmber = Color(0xFFB8860B)
/**
 * Background fill of that same correction hint surface.
 */
private val LearnerHintAmberBg = Color(0xFFFFF4D6)

/**
 * A single chat-bubble for [message]:
 *  - User: right-aligned, filled with primary colour.
 *  - AI: left-aligned, surface colour with thin outline.
 *
 * AI messages additionally show an optional [PlaybackControl] when [isSpeaking] or [showPlaybackControls]
 * is true, or while playback is loading, playing or paused.
 * Markdown rendering is applied to AI messages when `message.contentFormat == ContentFormat.MARKDOWN`.
 * User messages with a non-blank correction get a hint below the bubble.
 */
@Composable
fun DialogueBubble(
    message: ChatMessage,
    isSpeaking: Boolean = false,
    showErrorIndicator: Boolean = false,
    onSpeak: (() -> Unit)? = null,
    playbackState: PlaybackState = PlaybackState.Idle,
    playbackSpeed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    onPlayPause: (() -> Unit)? = null,
    onSeek: ((Long) -> Unit)? = null,
    onScrubbing: ((Boolean) -> Unit)? = null,
    onSpeedToggle: (() -> Unit)? = null,
    // False (default): controls appear only while speaking or during playback.
    // True: controls appear for this AI message regardless.
    showPlaybackControls: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Any role other than USER takes the AI styling and the AI-only extras further down.
    val isUser = message.role == MessageRole.USER
    val shape = RoundedCornerShape(18.dp)
    val uriHandler = LocalUriHandler.current

    // The row spans the full width, so End arrangement pushes a user bubble to the right edge and
    // Start keeps an AI bubble at the left.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Caps the bubble at 320dp so long messages wrap; the alignment also keeps the correction
        // hint on the same side as its bubble.
        Column(
            modifier = Modifier.widthIn(max = 320.dp),
            horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
        ) {
            // Only AI bubbles get the 1dp outline and 1dp tonal elevation; user bubbles rely on
            // the primary fill alone.
            Surface(
                shape = shape,
                color = if (isUser) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.surface
                },
                tonalElevation = if (isUser) 0.dp else 1.dp,
                border = if (isUser) null else
                    BorderStroke(
                        1.dp,
                        MaterialTheme.colorScheme.outlineVariant,
                    ),
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // The text colour matches the fill chosen above, onPrimary on primary and
                    // onSurface on surface, to keep contrast.
                    val textColor = if (isUser) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }

                    // User messages always show as plain text, even when their contentFormat is
                    // MARKDOWN; only AI messages are parsed.
                    if (!isUser && message.contentFormat == ContentFormat.MARKDOWN) {
                        // Parsing runs on every recomposition of this bubble, and link spans are
                        // tinted in the theme primary colour.
                        val parsed = MarkdownParser.parse(
                            raw = message.content,
                            linkColor = MaterialTheme.colorScheme.primary,
                        )
                        Text(
                            text = parsed,
                            style = MaterialTheme.typography.bodyLarge,
                            color = textColor,
                            onTextLayout = { },
                        )
                    } else {
                        // On this plain path the raw content string is shown as it is, with any
                        // markdown markers left in.
                        Text(
                            text = message.content,
                            style = MaterialTheme.typography.bodyLarge,
                            color = textColor,
                        )
                    }

                    // The error icon and the playback controls belong to AI bubbles only, so
                    // showErrorIndicator has no effect on a user message.
                    if (!isUser) {
                        // The icon sits 4dp below the message text, inside the same padded column.
                        if (showErrorIndicator) {
                            Icon(
                                imageVector = Icons.Default.ErrorOutline,
                                contentDescription = stringResource(R.string.chat_message_error),
                                tint = MaterialTheme.colorScheme.error,
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .size(20.dp),
                            )
                        }
                        // Show controls when requested, while speaking, or while loading, playing or paused
                        // Controls need onPlayPause, onSeek and onSpeedToggle all non-null. With
                        // any of them missing, nothing shows, even when showPlaybackControls is
                        // true. onScrubbing may be null. Any other playback state, such as Idle,
                        // shows controls only through showPlaybackControls or isSpeaking.
                        val showControls = onPlayPause != null && onSeek != null && onSpeedToggle != null && (
                            showPlaybackControls ||
                                playbackState is PlaybackState.Playing ||
                                playbackState is PlaybackState.Paused ||
                                playbackState is PlaybackState.Loading ||
                                isSpeaking
                            )
                        if (showControls) {
                            // onScrubbing is wrapped so that PlaybackControl always receives a
                            // callback; when the caller passed null, scrub start and end events
                            // are dropped.
                            PlaybackControl(
                                playbackState = playbackState,
                                playbackSpeed = playbackSpeed,
                                onPlayPause = onPlayPause,
                                onSeek = onSeek,
                                onScrubbing = { scrubbing -> onScrubbing?.invoke(scrubbing) },
                                onSpeedToggle = onSpeedToggle,
                            )
                        }
                    }
                }
            }

            // A null correction, or a blank one such as "  ", shows nothing. A correction on an AI
            // message is also ignored because of the isUser check below.
            message.correction?.takeIf { it.isNotBlank() }?.let { correction ->
                if (isUser) {
                    // Leaves a 6dp gap between the bubble and the hint.
                    Spacer(Modifier.height(6.dp))
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = LearnerHintAmberBg,
                        modifier = Modifier.border(
                            width = 0.dp,
                            color = Color.Transparent,
                            shape = RoundedCornerShape(10.dp),
                        ),
                    ) {
                        // The correction is the format argument of the chat_correction string
                        // resource, so the surrounding wording comes from resources and can be
                        // localised.
                        Text(
                            text = stringResource(R.string.chat_correction, correction),
                            style = MaterialTheme.typography.bodySmall,
                            color = LearnerHintAmber,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                        )
                    }
                }
            }
        }
    }
}
