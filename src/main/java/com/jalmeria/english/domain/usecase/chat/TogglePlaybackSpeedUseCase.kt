/*
 * Keeps no speed of its own: the caller passes in the current speed and must keep the returned one
 * to pass in on the next toggle.
 */
package com.jalmeria.english.domain.usecase.chat

import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.speech.PlaybackSpeed
import javax.inject.Inject

/** Cycles the tutor-playback speed, applies it to the player and reports it. */
class TogglePlaybackSpeedUseCase @Inject constructor(
    private val player: ExoPlayerAudioPlayerService,
    private val analytics: AnalyticsTracker,
) {
    operator fun invoke(current: PlaybackSpeed): PlaybackSpeed {
        // The order of speeds, including what follows the last one, is set by PlaybackSpeed.next.
        val next = current.next()
        player.setSpeed(next)
        analytics.playbackSpeedToggled(next.label)
        return next
    }
}
