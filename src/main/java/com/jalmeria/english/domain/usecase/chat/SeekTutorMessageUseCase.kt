/*
 * Moves the injected player to positionMs, then reports the same message id and position to
 * analytics; the player call itself receives only the position, not the id.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import javax.inject.Inject

class SeekTutorMessageUseCase @Inject constructor(
    private val player: ExoPlayerAudioPlayerService,
    private val analytics: AnalyticsTracker,
) {
    operator fun invoke(messageId: String, positionMs: Long) {
        player.seekTo(positionMs)
        analytics.playbackSeeked(messageId, positionMs)
    }
}
