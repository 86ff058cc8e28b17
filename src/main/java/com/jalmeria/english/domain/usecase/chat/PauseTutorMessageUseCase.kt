/*
 * Pauses the injected ExoPlayer-backed player, then logs a pause event for the message id; the id
 * goes only to analytics, since pause() takes no argument.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import javax.inject.Inject

class PauseTutorMessageUseCase @Inject constructor(
    private val player: ExoPlayerAudioPlayerService,
    private val analytics: AnalyticsTracker,
) {
    operator fun invoke(messageId: String) {
        player.pause()
        analytics.playbackPaused(messageId)
    }
}
