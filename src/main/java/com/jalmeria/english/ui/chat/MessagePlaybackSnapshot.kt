package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.PlaybackSpeed

/**
 * Playback snapshot of a single message: position, total duration and speed.
 */
data class MessagePlaybackSnapshot(
    val messageId: String,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
)
