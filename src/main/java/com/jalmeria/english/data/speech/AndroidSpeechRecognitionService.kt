/*
 * Wraps the platform SpeechRecognizer as a Flow of SpeechEvent values, chaining several
 * recognition segments into one dictation session. Each collection of listen creates its own
 * recognizer and listener; segment results are joined into a running draft, and the recognizer is
 * restarted after each result or transient error. requestStop and cancel reach the active session
 * only through the stopCurrentSession lambda that listen publishes and clears in awaitClose, so
 * they do nothing unless a collection is running. Delayed restarts and the stop settle step are
 * posted to one main-looper Handler, which lets teardown cancel them all at once.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.speech.SpeechEvent
import com.jalmeria.english.domain.speech.SpeechRecognitionService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Recognizer that keeps listening across short pauses. Partial results are emitted
 * continuously as the user speaks, and recognition is restarted after natural end-of-speech.
 * The session ends with the accumulated text once [requestStop] or [cancel] is called.
 */
@Singleton
class AndroidSpeechRecognitionService @Inject constructor(
    @ApplicationContext private val context: Context,
) : SpeechRecognitionService {

    /** Set while [listen] is active; cleared when the flow is cancelled or finished. */
    @Volatile
    private var stopCurrentSession: (() -> Unit)? = null

    /**
     * The profile is ignored, so availability depends only on the device.
     */
    override fun isAvailable(profile: LanguageProfile): Boolean =
        SpeechRecognizer.isRecognitionAvailable(context)

    override fun requestStop() {
        stopCurrentSession?.invoke()
    }

    /**
     * Runs the same stop lambda as requestStop, so a cancelled session still ends with a Final
     * holding the text gathered so far.
     */
    override fun cancel() {
        stopCurrentSession?.invoke()
    }

    /**
     * A new collection overwrites stopCurrentSession, so only the most recently started session
     * can be stopped through this service.
     */
    override fun listen(profile: LanguageProfile): Flow<SpeechEvent> = callbackFlow {
        if (!isAvailable(profile)) {
            trySend(SpeechEvent.Error("Speech recognition is not available on this device."))
            close()
            // The channel is closed before returning; callbackFlow would otherwise throw because
            // the block ends without awaitClose.
            return@callbackFlow
        }

        val mainHandler = Handler(Looper.getMainLooper())
        // Once set, no further restarts are scheduled, and results and errors end the session
        // instead of continuing it.
        val userRequestedStop = AtomicBoolean(false)
        // Makes the session end exactly once, whichever of the stop timer, results, errors or a
        // failed restart gets there first.
        val finished = AtomicBoolean(false)
        // accumulated holds committed segment results; segmentPartial holds the latest partial of
        // the segment still in progress.
        val accumulated = StringBuilder()
        var segmentPartial = ""

        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        val tag = profile.sttLocale

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, tag)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, tag)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            // Long pause allowance so natural hesitation does not cut off the utterance.
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 30_000L)
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 30_000L)
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 60_000L)
        }

        // For example, accumulated "hello there" and partial "how are" give "hello there how are";
        // empty parts are dropped so no stray space appears.
        fun draftText(): String =
            listOf(accumulated.toString().trim(), segmentPartial.trim())
                .filter { it.isNotEmpty() }
                .joinToString(" ")

        fun emitDraft() {
            val text = draftText()
            if (text.isNotEmpty()) trySend(SpeechEvent.Partial(text))
        }

        fun finishWithResult() {
            // Removing the pending callbacks cancels both a queued restart and the stop settle
            // timer.
            if (!finished.compareAndSet(false, true)) return
            mainHandler.removeCallbacksAndMessages(null)
            trySend(SpeechEvent.Final(draftText()))
            close()
        }

        // Flags are checked when scheduling and again when the post fires, because a stop can
        // arrive during the 250 ms delay.
        fun scheduleRestartListening() {
            if (userRequestedStop.get() || finished.get()) return
            mainHandler.postDelayed({
                if (userRequestedStop.get() || finished.get()) return@postDelayed
                runCatching { recognizer.startListening(intent) }.onFailure {
                    trySend(SpeechEvent.Error(it.message ?: "Could not restart listening"))
                    // After a failed restart, the session still ends with whatever text was
                    // already gathered.
                    finishWithResult()
                }
            }, RESTART_DELAY_MS)
        }

        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                trySend(SpeechEvent.Ready)
            }
            override fun onBeginningOfSpeech() {
                trySend(SpeechEvent.Listening)
            }
            override fun onRmsChanged(rmsdB: Float) = Unit
            override fun onBufferReceived(buffer: ByteArray?) = Unit
            override fun onEndOfSpeech() {
                trySend(SpeechEvent.Processing)
            }
            override fun onResults(results: Bundle?) {
                val text = results
                    ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    ?.firstOrNull()
                    .orEmpty()
                    .trim()
                if (text.isNotEmpty()) {
                    if (accumulated.isNotEmpty()) accumulated.append(' ')
                    accumulated.append(text)
                    // The committed result replaces the segment's partial, so clearing it keeps
                    // the next draft from repeating those words.
                    segmentPartial = ""
                    emitDraft()
                }
                // Natural end-of-speech: keep appending results until user taps Stop.
                if (userRequestedStop.get()) {
                    // A result that arrives after stop ends the session at once instead of waiting
                    // for the settle timer.
                    finishWithResult()
                } else {
                    scheduleRestartListening()
                }
            }
            override fun onPartialResults(partialResults: Bundle?) {
                partialResults
                    ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    ?.firstOrNull()
                    ?.let { partial ->
                        if (partial.isNotBlank()) {
                            // Blank partials are ignored so they do not wipe the segment text
                            // shown so far.
                            segmentPartial = partial
                            emitDraft()
                        }
                    }
            }
            override fun onEvent(eventType: Int, params: Bundle?) = Unit
            override fun onError(error: Int) {
                // After a stop, any error, including one caused by stopListening, still ends with
                // the gathered text.
                if (userRequestedStop.get()) {
                    finishWithResult()
                    return
                }
                if (error in TRANSIENT_ERRORS) {
                    scheduleRestartListening()
                } else {
                    trySend(SpeechEvent.Error("Speech recognition error ($error)"))
                    // Marking finished makes a later settle timer or restart a no-op, so no Final
                    // follows this Error.
                    finished.set(true)
                    close()
                }
            }
        })

        // compareAndSet makes repeated stop calls act once; the 600 ms settle gives the recognizer
        // time to deliver the last segment's onResults before the draft is finalized.
        stopCurrentSession = {
            if (userRequestedStop.compareAndSet(false, true)) {
                runCatching { recognizer.stopListening() }
                mainHandler.postDelayed({ finishWithResult() }, STOP_SETTLE_DELAY_MS)
            }
        }

        // Listening is sent before startListening so collectors see a state before the recognizer
        // reports readiness.
        trySend(SpeechEvent.Listening)
        runCatching { recognizer.startListening(intent) }.onFailure {
            trySend(SpeechEvent.Error(it.message ?: "Could not start listening"))
            close()
        }

        // Runs on close or when the collector cancels; setting userRequestedStop stops late
        // callbacks from scheduling restarts before the recognizer is destroyed.
        awaitClose {
            stopCurrentSession = null
            userRequestedStop.set(true)
            mainHandler.removeCallbacksAndMessages(null)
            runCatching {
                recognizer.stopListening()
                recognizer.cancel()
                recognizer.destroy()
            }
        }
    }

    private companion object {
        const val RESTART_DELAY_MS = 250L
        const val STOP_SETTLE_DELAY_MS = 600L
        /** Speech-timeout / no-match / busy / client errors — worth restarting mid-session. */
        private val TRANSIENT_ERRORS = setOf(
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT,
            SpeechRecognizer.ERROR_NO_MATCH,
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY,
            SpeechRecognizer.ERROR_CLIENT,
        )
    }
}
