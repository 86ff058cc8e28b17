package com.jalmeria.english.domain.speech

/** The player's current state (what it is doing right now). */
sealed class PlaybackState {
    /**
     * Nothing is loading or playing, so this state has no message id.
     */
    data object Idle : PlaybackState()

    /** Audio is being prepared; playback has not started yet. */
    data class Loading(val messageId: String) : PlaybackState()

    /** Audio is playing. */
    data class Playing(
        val messageId: String,
        val positionMs: Long = 0L,
        val durationMs: Long = 0L,
        val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    ) : PlaybackState() {
        /** Alias for [positionMs]. */
        val progressMs: Long get() = positionMs
    }

    /** Playback is paused. */
    data class Paused(
        val messageId: String,
        val positionMs: Long = 0L,
        val durationMs: Long = 0L,
        val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    ) : PlaybackState() {
        /** Alias for [positionMs]. */
        val progressMs: Long get() = positionMs
    }

    /**
     * messageId may be null, so an error need not belong to a message.
     */
    data class Error(val messageId: String?, val message: String) : PlaybackState()
}
