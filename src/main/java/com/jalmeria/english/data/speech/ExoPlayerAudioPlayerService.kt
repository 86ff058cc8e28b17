/*
 * Plays one audio clip at a time through a Media3 ExoPlayer and publishes its progress as a
 * PlaybackState flow for the UI. playAudioData writes raw bytes to a cache file off the main
 * thread, then playFile releases any earlier player, starts a new session and builds a fresh
 * player whose listener turns ExoPlayer state changes into Playing, Paused or Idle. A
 * sessionGeneration counter is shared by the listener, the emit helpers and a polling coroutine,
 * so callbacks from a released player change nothing. While playback is intended, the coroutine
 * re-emits the position every 200 ms unless the UI is scrubbing. pause, resume, seekTo and
 * setSpeed act on the current player and patch the published state at once.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.jalmeria.english.domain.speech.AudioData
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.PlaybackState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Media3-backed playback. The current [player] holds the speed via setPlaybackParameters
 * so seeking keeps the user's speed.
 */
@Singleton
class ExoPlayerAudioPlayerService
    @Inject
    constructor(
    @ApplicationContext private val context: Context,
    ) {
        // Null until playFile builds a player, and set back to null by stopInternal after release;
        // every public control returns or does nothing while it is null.
        private var player: ExoPlayer? = null
        private var positionJob: Job? = null
        // Runs the position loop on the main thread, where the player is built and driven;
        // SupervisorJob keeps one failed child from cancelling the scope.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        private var currentMessageId: String? = null

        // Copied into every Playing and Paused state, so a setSpeed change shows up in later
        // emits.
        private var currentSpeed: PlaybackSpeed = PlaybackSpeed.NORMAL

        // Last positive duration the player reported; 0 means not yet known and turns off position
        // clamping.
        private var lastDurationMs: Long = 0L

        // Cache file written by playAudioData, deleted by stop or when another message's clip
        // replaces it.
        private var tempFile: File? = null

        // Raised by playFile and by stop; each listener and polling loop keeps the value from its
        // start and stops acting once the two differ.
        private var sessionGeneration: Int = 0

        // While true, the polling loop skips its emits so a drag on the strip is not overwritten.
        private var scrubbing: Boolean = false

        private val _state = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
        val state: StateFlow<PlaybackState> = _state.asStateFlow()

        // Also true when the player is ready with playWhenReady set, which covers the moment
        // before ExoPlayer's own isPlaying turns true; false when there is no player.
        val isPlaying: Boolean
            get() =
                player?.let { exo ->
                    exo.isPlaying || (exo.playWhenReady && exo.playbackState == Player.STATE_READY)
                } == true

        fun playFile(
            messageId: String,
            file: File,
            speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
        ) {
            // Skips the Idle emit because Loading follows straight away, and keeps the temp file
            // because the caller may have just written the file being played.
            stopInternal(clearTemp = false, emitIdle = false)
            val generation = ++sessionGeneration
            currentMessageId = messageId
            currentSpeed = speed
            lastDurationMs = 0L
            _state.value = PlaybackState.Loading(messageId)

            Log.d(TAG, "playFile gen=$generation messageId=$messageId speed=${speed.label} file=${file.length()}b")

            val exo = ExoPlayer.Builder(context).build().also { player = it }
            exo.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            // The second argument is pitch, held at 1.0 so only the tempo follows the chosen
            // speed.
            exo.setPlaybackParameters(PlaybackParameters(speed.multiplier, 1.0f))

            exo.addListener(
                object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // A listener left on an older session's player sees a newer generation and
                        // returns without touching state.
                        if (generation != sessionGeneration) return
                        Log.d(TAG, "exoState=$playbackState playWhenReady=${exo.playWhenReady} isPlaying=${exo.isPlaying} pos=${exo.currentPosition} dur=${exo.duration}")
                        when (playbackState) {
                            Player.STATE_READY -> {
                                refreshDuration(exo)
                                // If playback is intended, report playing; otherwise stay paused.
                                if (exo.playWhenReady) {
                                    emitPlaying(generation)
                                    startPositionUpdates(generation)
                                }
                            }
                            Player.STATE_BUFFERING -> {
                                // Report playing while buffering if playback is intended
                                if (exo.playWhenReady) emitPlaying(generation)
                            }
                            Player.STATE_ENDED -> {
                                // End of media — freeze UI at end; playing again needs an explicit Play.
                                if (generation != sessionGeneration) return
                                stopPositionUpdates()
                                // Without this a seek after the end would start playing again.
                                exo.playWhenReady = false
                                val endedMessageId = currentMessageId
                                // The end position is the larger of the known duration and the
                                // clamped current position, e.g. duration 4000 and position 3980
                                // give 4000; with no duration known the position alone is used.
                                val end = lastDurationMs.coerceAtLeast(exo.currentPosition.coerceAtLeast(0L))
                                if (endedMessageId != null) {
                                    _state.value =
                                        PlaybackState.Paused(
                                            messageId = endedMessageId,
                                            positionMs = end,
                                            durationMs = end,
                                            speed = currentSpeed,
                                        )
                                } else {
                                    _state.value = PlaybackState.Idle
                                }
                                Log.d(TAG, "ended → Paused at end dur=$end")
                            }
                        }
                    }

                    override fun onIsPlayingChanged(playing: Boolean) {
                        if (generation != sessionGeneration) return
                        Log.d(TAG, "isPlayingChanged=$playing playWhenReady=${exo.playWhenReady}")
                        if (playing) {
                            emitPlaying(generation)
                            startPositionUpdates(generation)
                        } else if (!exo.playWhenReady && exo.playbackState != Player.STATE_ENDED) {
                            // if user paused but callback fired
                            if (_state.value is PlaybackState.Playing) {
                                emitPaused(generation)
                            }
                        }
                    }

                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                        if (generation != sessionGeneration) return
                        Log.d(TAG, "paramsChanged speed=${playbackParameters.speed}")
                    }
                },
            )
            // playWhenReady is set as well as calling play, so the READY and BUFFERING branches
            // above report Playing once preparation ends.
            exo.prepare()
            exo.playWhenReady = true
            exo.play()
        }

        suspend fun playAudioData(
            messageId: String,
            audio: AudioData,
            speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
        ) {
            val file = withContext(Dispatchers.IO) {
                // The file is named .wav only when there are at least four bytes and the first two
                // match the fixed header values; anything else, including an empty clip, gets
                // .mp3.
                val ext = when {
                    audio.bytes.size >= 4 &&
                        audio.bytes[0] == 0x52.toByte() &&
                        audio.bytes[1] == 0x49.toByte() -> "wav"
                    else -> "mp3"
                }
                // One name per message and extension, so playing the same message again overwrites
                // its earlier file.
                File(context.cacheDir, "tutor_playback_$messageId.$ext").apply {
                    writeBytes(audio.bytes)
                }
            }
            // A different message's clip is no longer needed once this one takes its place.
            tempFile?.takeIf { it != file }?.delete()
            tempFile = file
            // playFile builds and drives the player, so it is called back on the main thread after
            // the IO write.
            withContext(Dispatchers.Main.immediate) {
                playFile(messageId, file, speed)
            }
        }

        fun pause() {
            val exo = player ?: return
            exo.playWhenReady = false
            exo.pause()
            // Paused is emitted right away with the current generation rather than waiting for
            // onIsPlayingChanged.
            emitPaused(sessionGeneration)
            Log.d(TAG, "pause pos=${exo.currentPosition}")
        }

        fun resume() {
            val exo = player ?: return
            // An ended player plays again only from a seek back to the start.
            if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0L)
            exo.playWhenReady = true
            exo.play()
            // Playing is emitted before ExoPlayer reports it, so the UI changes at once even if
            // the player is still buffering.
            emitPlaying(sessionGeneration)
            startPositionUpdates(sessionGeneration)
            Log.d(TAG, "resume")
        }

        fun stop() {
            stopInternal(clearTemp = true, emitIdle = true)
        }

        fun seekTo(positionMs: Long) {
            // Negative targets become 0; there is no upper bound here, though the emit helpers
            // later clamp to the known duration.
            val target = positionMs.coerceAtLeast(0L)
            player?.seekTo(target)
            val s = _state.value
            // The state is patched at once so the UI shows the new position before the next tick;
            // Loading and Idle are left unchanged.
            when (s) {
                is PlaybackState.Playing -> _state.value = s.copy(positionMs = target)
                is PlaybackState.Paused -> _state.value = s.copy(positionMs = target)
                else -> {}
            }
            Log.d(TAG, "seekTo=$target")
        }

        fun setSpeed(speed: PlaybackSpeed) {
            // Works without a player too; the next playFile still takes its own speed argument.
            currentSpeed = speed
            player?.setPlaybackParameters(PlaybackParameters(speed.multiplier, 1.0f))
            val s = _state.value
            when (s) {
                is PlaybackState.Playing -> _state.value = s.copy(speed = speed)
                is PlaybackState.Paused -> _state.value = s.copy(speed = speed)
                is PlaybackState.Loading -> {}
                else -> {}
            }
            Log.d(TAG, "setSpeed=${speed.label} params=${player?.playbackParameters}")
        }

        /** When strip is scrubbing, polling should not overwrite user's drag. */
        fun setScrubbing(active: Boolean) {
            scrubbing = active
        }

        private fun stopInternal(
            clearTemp: Boolean,
            emitIdle: Boolean,
        ) {
            stopPositionUpdates()
            // The player is released and dropped before any state change, so a later playFile
            // always starts from a new instance.
            player?.release()
            player = null
            if (emitIdle) {
                currentMessageId = null
                lastDurationMs = 0L
                // Raising the generation here makes late callbacks and a still-running loop from
                // this session ignore themselves.
                sessionGeneration++
                _state.value = PlaybackState.Idle
            }
            if (clearTemp) {
                tempFile?.delete()
                tempFile = null
            }
        }

        private fun refreshDuration(exo: ExoPlayer) {
            val d = exo.duration
            // TIME_UNSET or a zero duration keeps the last good value instead of resetting it.
            if (d != C.TIME_UNSET && d > 0L) lastDurationMs = d
        }

        private fun emitPlaying(generation: Int) {
            if (generation != sessionGeneration) return
            // Does nothing without a message id or a player, e.g. after stop.
            val id = currentMessageId ?: return
            val exo = player ?: return
            refreshDuration(exo)
            val duration = lastDurationMs
            // The position is clamped to 0 and to the known duration, e.g. position 5200 with
            // duration 5000 gives 5000; with duration 0 it is left as is.
            val position =
                exo.currentPosition.coerceAtLeast(0L).let { p ->
                    if (duration > 0L) p.coerceAtMost(duration) else p
                }
            _state.value =
                PlaybackState.Playing(
                    messageId = id,
                    positionMs = position,
                    durationMs = duration,
                    speed = currentSpeed,
                )
            Log.d(TAG, "emitPlaying pos=$position dur=$duration speed=${currentSpeed.label}")
        }

        private fun emitPaused(generation: Int) {
            if (generation != sessionGeneration) return
            val id = currentMessageId ?: return
            // Unlike emitPlaying this runs without a player, reporting position 0 and the last
            // known duration.
            val exo = player
            exo?.let(::refreshDuration)
            val duration = lastDurationMs
            val position =
                (exo?.currentPosition ?: 0L).coerceAtLeast(0L).let { p ->
                    if (duration > 0L) p.coerceAtMost(duration) else p
                }
            _state.value =
                PlaybackState.Paused(
                    messageId = id,
                    positionMs = position,
                    durationMs = duration,
                    speed = currentSpeed,
                )
            Log.d(TAG, "emitPaused pos=$position dur=$duration")
        }

        private fun startPositionUpdates(generation: Int) {
            // At most one loop runs at a time; a call while one is active returns at once.
            if (positionJob?.isActive == true) return
            positionJob =
                scope.launch {
                    // The loop ends by itself once stop or a new playFile changes the generation,
                    // besides being cancelled by stopPositionUpdates.
                    while (isActive && generation == sessionGeneration) {
                        val exo = player
                        // Keep ticking while playWhenReady and not ended, including STATE_BUFFERING right after resume.
                        if (exo != null &&
                            !scrubbing &&
                            exo.playWhenReady &&
                            exo.playbackState != Player.STATE_ENDED &&
                            (exo.isPlaying || exo.playbackState == Player.STATE_READY || exo.playbackState == Player.STATE_BUFFERING)
                        ) {
                            emitPlaying(generation)
                        }
                        // The delay runs even when nothing was emitted, so a paused or scrubbing
                        // session keeps polling until playback resumes.
                        delay(POSITION_TICK_MS)
                    }
                }
        }

        private fun stopPositionUpdates() {
            positionJob?.cancel()
            positionJob = null
        }

        companion object {
            private const val TAG = "TutorPlayback"
            /**
             * The polling interval in milliseconds, which is how far the published position can
             * lag behind the player.
             */
            private const val POSITION_TICK_MS = 200L
        }
    }
