package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.PlaybackSpeed

/**
 * 单条消息的播放快照:播放位置、总时长与倍速。
 */
data class MessagePlaybackSnapshot(
    val messageId: String,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
)
