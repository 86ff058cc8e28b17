/*
 * Speaks or synthesizes text with the device's TextToSpeech engine, which engine() creates lazily
 * and creates again after shutdown. Binding is asynchronous, so engineReady holds the bind result,
 * and init, speak and runWhenBound defer or retry calls that the engine refuses before it is
 * bound. File synthesis registers per-utterance deferreds in started and finished. The progress
 * listener completes them through settle, and synthesize waits on them with timeouts before
 * reading the WAV. shutdown completes every pending deferred so that no waiting caller hangs.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.speech.AudioContainer
import com.jalmeria.english.domain.speech.AudioData
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.speech.VoiceGender
import com.jalmeria.english.domain.speech.VoiceProfile
import com.jalmeria.english.domain.speech.VoiceQuality
import com.jalmeria.english.domain.speech.VoiceSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * On-device speech through android.speech.tts.TextToSpeech. With autoPlay the engine speaks in
 * place; without it the text is synthesized to a WAV file whose bytes are returned.
 */
@Singleton
class AndroidTextToSpeechService @Inject constructor(
    @ApplicationContext private val context: Context,
) : TextToSpeechService {

    /**
     * Only engine() and shutdown write this, and both are synchronized. It is null before first
     * use and after shutdown.
     */
    private var engine: TextToSpeech? = null
    /**
     * Holds the bind result of the newest engine, true on SUCCESS. engine() swaps in a fresh
     * deferred with each new engine, so callers read this field after calling engine().
     */
    private var engineReady = CompletableDeferred<Boolean>()

    /** Utterances waiting for the engine: completed with true on done, false on error or stop. */
    private val started = ConcurrentHashMap<String, CompletableDeferred<Unit>>()
    /**
     * Per utterance id: true from onDone, false from onError, onStop or shutdown.
     */
    private val finished = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()

    @Synchronized
    private fun engine(): TextToSpeech {
        engine?.let { return it }
        val ready = CompletableDeferred<Boolean>()
        engineReady = ready
        // The callback completes the local ready, not the field. A late callback from a replaced
        // engine therefore cannot settle a newer engine's deferred.
        val created = TextToSpeech(context) { status -> ready.complete(status == TextToSpeech.SUCCESS) }
        created.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                started.remove(utteranceId)?.complete(Unit)
            }

            override fun onDone(utteranceId: String) = settle(utteranceId, true)

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) = settle(utteranceId, false)

            override fun onError(utteranceId: String, errorCode: Int) = settle(utteranceId, false)

            override fun onStop(utteranceId: String, interrupted: Boolean) = settle(utteranceId, false)
        })
        engine = created
        return created
    }

    private fun settle(utteranceId: String, ok: Boolean) {
        // An utterance that fails before onStart still releases the start wait. Because entries
        // are removed, repeated callbacks for the same id do nothing.
        started.remove(utteranceId)?.complete(Unit)
        finished.remove(utteranceId)?.complete(ok)
    }

    override fun init(profile: LanguageProfile, onReady: (Boolean) -> Unit) {
        val tts = engine()
        val ready = engineReady
        // The engine binds asynchronously; onReady runs once it has (at once if it already has).
        ready.invokeOnCompletion { cause ->
            val ok = cause == null && ready.getCompleted() &&
                tts.setLanguage(Locale.forLanguageTag(profile.ttsVoiceHint)) >= TextToSpeech.LANG_AVAILABLE
            // ok is false if binding failed, or if setLanguage returned LANG_MISSING_DATA or
            // LANG_NOT_SUPPORTED, which rank below LANG_AVAILABLE. A country match counts as
            // success.
            onReady(ok)
        }
    }

    /**
     * QUEUE_FLUSH cuts off whatever is playing. The random utterance id is never put in started or
     * finished.
     */
    override fun speak(text: String, profile: LanguageProfile) {
        val tts = engine()
        val action = {
            tts.setLanguage(Locale.forLanguageTag(profile.ttsVoiceHint))
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UUID.randomUUID().toString())
        }
        // An engine that is not bound yet refuses the call; it is made again once binding ends.
        if (action() == TextToSpeech.ERROR && !engineReady.isCompleted) {
            // Only a refusal made before binding ends is retried, once, and only if binding
            // succeeds. An ERROR from an engine that is already bound is not retried.
            val ready = engineReady
            ready.invokeOnCompletion { cause -> if (cause == null && ready.getCompleted()) action() }
        }
    }

    override fun stop() {
        // A file synthesis that is in progress is then settled through onStop with false and
        // yields no bytes.
        engine?.stop()
    }

    @Synchronized
    override fun shutdown() {
        engine?.shutdown()
        engine = null
        // These are completed before the maps are cleared, so any synthesize call still waiting
        // wakes up and returns empty bytes.
        started.values.forEach { it.complete(Unit) }
        finished.values.forEach { it.complete(false) }
        started.clear()
        finished.clear()
    }

    override suspend fun synthesize(
        text: String,
        language: Language,
        voice: VoiceProfile?,
        style: String?,
        rate: String?,
        pitch: String?,
        autoPlay: Boolean,
    ): AudioData = withContext(Dispatchers.IO) {
        val tts = engine()
        // Style has no equivalent in the Android engine and is ignored.
        val configure = {
            applyVoice(tts, language, voice)
            tts.setSpeechRate(prosodyFactor(rate))
            tts.setPitch(prosodyFactor(pitch))
        }
        val utteranceId = UUID.randomUUID().toString()
        if (autoPlay) {
            runWhenBound {
                configure()
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
            }
            // Returns at once with no bytes and does not wait for speech to finish.
            return@withContext AudioData(bytes = ByteArray(0), playedInPlace = true)
        }

        val file = File(context.cacheDir, "android_tts_$utteranceId.wav")
        // Registered before the request is queued, so an early onStart or onDone is not missed.
        val start = CompletableDeferred<Unit>().also { started[utteranceId] = it }
        val done = CompletableDeferred<Boolean>().also { finished[utteranceId] = it }
        try {
            val queued = runWhenBound {
                configure()
                tts.synthesizeToFile(text, Bundle(), file, utteranceId)
            }
            // A refusal, even after the bind retry, gives empty bytes.
            if (queued != TextToSpeech.SUCCESS) return@withContext AudioData(ByteArray(0))
            // An engine that never starts the utterance (or never finishes it) yields no bytes,
            // so the caller can let the engine speak in place instead.
            val ok = withTimeoutOrNull(START_TIMEOUT_MS) { start.await() } != null &&
                withTimeoutOrNull(DONE_TIMEOUT_MS) { done.await() } == true
            // Bytes are read only after onDone reported success. The finally block deletes the
            // file on every path.
            val bytes = if (ok && file.exists()) file.readBytes() else ByteArray(0)
            AudioData(bytes = bytes, container = AudioContainer.WAV_PCM)
        } finally {
            // Clears entries left behind by a timeout, so late callbacks for this id find nothing.
            started.remove(utteranceId)
            finished.remove(utteranceId)
            file.delete()
        }
    }

    override suspend fun getAvailableVoices(language: Language): List<VoiceProfile> =
        withContext(Dispatchers.IO) {
            val tts = engine()
            // getVoices() is null until the engine is bound.
            val voices: Set<Voice> = runCatching { tts.voices }.getOrNull()
                ?: run {
                    // Waits at most BIND_TIMEOUT_MS for binding, then tries once more. A result
                    // that is still null becomes an empty list.
                    withTimeoutOrNull(BIND_TIMEOUT_MS) { engineReady.await() }
                    runCatching { tts.voices }.getOrNull()
                }
                ?: emptySet()
            // Voices are matched on language only, so "en-GB" and "en-US" voices both appear.
            // accent is the upper-cased country, or the language when the locale has no country.
            // QUALITY_HIGH or better maps to HIGH.
            voices
                .filter { it.locale.language.equals(Locale(language.code).language, ignoreCase = true) }
                .sortedBy { it.name }
                .map { v ->
                    VoiceProfile(
                        id = v.name,
                        name = v.locale.displayName + if (v.isNetworkConnectionRequired) " (online)" else "",
                        language = language,
                        gender = VoiceGender.Neutral,
                        accent = v.locale.country.uppercase().ifBlank { v.locale.language.uppercase() },
                        quality = if (v.quality >= Voice.QUALITY_HIGH) VoiceQuality.HIGH else VoiceQuality.STANDARD,
                        source = VoiceSource.ANDROID,
                    )
                }
        }

    /** Makes the call; if the engine refuses it because it is not bound yet, waits and retries once. */
    private suspend fun runWhenBound(call: () -> Int): Int {
        val first = call()
        if (first != TextToSpeech.ERROR || engineReady.isCompleted) return first
        val bound = withTimeoutOrNull(BIND_TIMEOUT_MS) { engineReady.await() } == true
        return if (bound) call() else first
    }

    private fun applyVoice(tts: TextToSpeech, language: Language, voice: VoiceProfile?) {
        // The engine looks the voice up by its id, whatever its label; an id it lacks selects by language.
        val androidVoice = voice?.let { wanted ->
            runCatching { tts.voices }.getOrNull()?.firstOrNull { it.name == wanted.id }
        }
        // Setting a Voice fixes speaker and locale together. Otherwise the profile's TTS hint is
        // used, or the bare code when the catalog has no profile.
        if (androidVoice != null) {
            tts.voice = androidVoice
        } else {
            val tag = LanguageCatalog.profileOrNull(language.code)?.ttsVoiceHint ?: language.code
            tts.setLanguage(Locale.forLanguageTag(tag))
        }
    }

    companion object {
        /**
         * synthesize waits up to START_TIMEOUT_MS for onStart, then up to DONE_TIMEOUT_MS for the
         * file. BIND_TIMEOUT_MS caps every wait for binding.
         */
        private const val START_TIMEOUT_MS = 2_000L
        private const val DONE_TIMEOUT_MS = 30_000L
        private const val BIND_TIMEOUT_MS = 5_000L

        /**
         * Maps a prosody percentage to the engine's factor: "+50%" gives 1.5, "-20%" 0.8, and a
         * null or unreadable value 1.0.
         */
        internal fun prosodyFactor(value: String?): Float {
            // A value with no sign or percent reads the same way: "50" also gives 1.5.
            val pct = value?.trim()?.removeSuffix("%")?.removePrefix("+")?.toFloatOrNull() ?: return 1f
            // The floor keeps the factor positive: "-95%" gives 0.05, which is raised to 0.1.
            return (1f + pct / 100f).coerceAtLeast(0.1f)
        }
    }
}
