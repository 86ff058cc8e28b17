package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

/** 接收语音播放状态流,把变更同步到聊天页 UI。 */
internal class PlaybackStateCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(playback: PlaybackState) {
        // Every emitted state is forwarded unchanged; the view model decides what to apply.
        viewModel.applyPlaybackState(playback)
    }
}
