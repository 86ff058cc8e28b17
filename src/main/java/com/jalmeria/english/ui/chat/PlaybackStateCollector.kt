package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.speech.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

/** Receives the speech playback state stream and syncs its changes to the chat screen UI. */
internal class PlaybackStateCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(playback: PlaybackState) {
        // Every emitted state is forwarded unchanged; the view model decides what to apply.
        viewModel.applyPlaybackState(playback)
    }
}
