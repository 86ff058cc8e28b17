/*
 * Chooses, per call, between the Azure engine and the on-device engine, and records which one
 * served in a shared StateFlow flag. init, synthesize and getAvailableVoices check connectivity
 * first. With no internet-capable network they go straight to the local engine; otherwise they try
 * Azure and send failures through markFallback, which sets the flag and logs a reason. A
 * successful Azure init or synthesis clears the flag again, so it reflects the latest outcome.
 * Azure audio from synthesize can be played here through a MediaPlayer, whose player and temporary
 * clip file are held in fields that stop() tears down.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

import com.jalmeria.english.data.speech.azure.AzureTextToSpeechService
import com.jalmeria.english.data.speech.azure.AzureTtsException
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.speech.AudioData
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.speech.VoiceProfile

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wraps Azure as the primary engine and falls back to on-device TTS
 * when (a) offline, (b) Azure is not configured or returns an error other
 * than a rate limit, or (c) the Azure call throws for any other reason.
 */
@Singleton
class FallbackTextToSpeechService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val azure: AzureTextToSpeechService,
    private val androidTts: AndroidTextToSpeechService,
    private val logger: TtsLogger,
) : TextToSpeechService {

    /**
     * Shared by every path: markFallback sets it true, and only a successful Azure init or
     * synthesis clears it. speak reads it to pick its branch.
     */
    private val _usingFallback = MutableStateFlow(false)
    val usingFallback: StateFlow<Boolean> = _usingFallback.asStateFlow()
    override fun isUsingFallback(): Boolean = _usingFallback.value

    /**
     * Player and cache file for the clip started by playIfNeeded; stop() replaces or clears both.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var previewFile: File? = null

    /**
     * Offline, Azure is never asked to init, and onReady goes straight to the local engine, so the
     * caller receives that engine's result.
     */
    override fun init(profile: LanguageProfile, onReady: (success: Boolean) -> Unit) {
        if (!hasNetwork()) {
            markFallback("offline")
            androidTts.init(profile, onReady)
            return
        }
        // When Azure reports failure, the same onReady is passed on to the local engine's init, so
        // the caller hears the local result instead of Azure's failure.
        azure.init(profile) { ok ->
            if (ok) {
                _usingFallback.value = false
                onReady(true)
            } else {
                markFallback("azure_not_configured")
                androidTts.init(profile, onReady)
            }
        }
    }

    override fun speak(text: String, profile: LanguageProfile) {
        // Live playback always uses local TTS; Azure is only used through synthesize().
        if (_usingFallback.value || !hasNetwork()) {
            markFallback("offline")
            androidTts.speak(text, profile)
            return
        }
        androidTts.speak(text, profile)
    }

    override fun stop() {
        // stop can throw if the player is in a state that cannot stop, so the call is wrapped;
        // release and the null reset still run either way.
        runCatching { mediaPlayer?.stop() }
        mediaPlayer?.release()
        mediaPlayer = null
        previewFile?.delete()
        previewFile = null
        // Both engines are stopped too, so playback started through this service ends whichever
        // engine began it.
        azure.stop()
        androidTts.stop()
    }

    override fun shutdown() {
        // stop runs first, so the player and preview file are released before the engines shut
        // down.
        stop()
        azure.shutdown()
        androidTts.shutdown()
    }

    override suspend fun synthesize(
        text: String,
        language: Language,
        voice: VoiceProfile?,
        style: String?,
        rate: String?,
        pitch: String?,
        autoPlay: Boolean,
    ): AudioData {
        if (!hasNetwork()) {
            markFallback("offline")
            return androidTts.synthesize(text, language, voice, style, rate, pitch, autoPlay)
        }
        // Azure audio is played here only when autoPlay is set; in the fallback branches the local
        // engine receives autoPlay itself.
        return try {
            val data = azure.synthesize(text, language, voice, style, rate, pitch, autoPlay)
            _usingFallback.value = false
            if (autoPlay) playIfNeeded(data)
            data
        } catch (e: AzureTtsException) {
            handleAzureError(e, text, language, voice, style, rate, pitch, autoPlay)
        } catch (e: Exception) {
            Log.w(TtsLogger.TAG_AZURE, "Azure synthesize failed", e)
            markFallback(e.message ?: "unknown")
            androidTts.synthesize(text, language, voice, style, rate, pitch, autoPlay)
        }
    }

    /**
     * Maps the HTTP status carried by the exception to a fallback reason; every code except 429
     * ends in local synthesis with the same arguments. Example: code 503 falls in 500..599 and
     * logs "http_503", while 404 reaches else and logs "azure_404".
     */
    private suspend fun handleAzureError(
        e: AzureTtsException,
        text: String,
        language: Language,
        voice: VoiceProfile?,
        style: String?,
        rate: String?,
        pitch: String?,
        autoPlay: Boolean,
    ): AudioData = when {
        e.code == 429 -> {
            // Rate limited: surface to the caller without falling back.
            logger.azureError(429, e.message ?: "rate limit")
            // Rethrown without touching the flag, so the previous engine choice stays in place.
            throw e
        }
        e.code == 403 || e.code == 401 -> {
            markFallback("http_${e.code}")
            androidTts.synthesize(text, language, voice, style, rate, pitch, autoPlay)
        }
        e.code in 500..599 -> {
            markFallback("http_${e.code}")
            androidTts.synthesize(text, language, voice, style, rate, pitch, autoPlay)
        }
        else -> {
            markFallback("azure_${e.code}")
            androidTts.synthesize(text, language, voice, style, rate, pitch, autoPlay)
        }
    }

    /**
     * An empty Azure voice list is treated like a failure, so the caller gets the local engine's
     * voices instead of an empty Azure list.
     */
    override suspend fun getAvailableVoices(language: Language): List<VoiceProfile> = when {
        !hasNetwork() -> {
            markFallback("offline"); androidTts.getAvailableVoices(language)
        }
        else -> {
            val voices = azure.getAvailableVoices(language)
            if (voices.isNotEmpty()) voices
            else {
                markFallback("empty_voice_list")
                androidTts.getAvailableVoices(language)
            }
        }
    }

    private suspend fun playIfNeeded(audio: AudioData) = withContext(Dispatchers.IO) {
        // Audio already played by the engine, or with no bytes, needs no player.
        if (audio.playedInPlace || audio.bytes.isEmpty()) return@withContext
        // The timestamp gives each clip its own cache file name. The file is written on the IO
        // dispatcher before the switch to Main.
        val clipFile = File(context.cacheDir, "tts_preview_${System.currentTimeMillis()}.mp3")
        clipFile.writeBytes(audio.bytes)
        withContext(Dispatchers.Main) {
            // Releases any earlier player and deletes its clip before the new one starts, so only
            // one preview plays at a time.
            stop()
            val mp = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build(),
                )
                setDataSource(clipFile.absolutePath)
                // On natural completion the player frees itself and removes its file; clips cut
                // short are cleaned up by stop().
                setOnCompletionListener { it.release(); mediaPlayer = null; clipFile.delete() }
                // prepare blocks on the main thread until the local file is ready to play.
                prepare()
                start()
            }
            mediaPlayer = mp
            previewFile = clipFile
        }
    }

    private fun markFallback(reason: String) {
        _usingFallback.value = true
        logger.fallback(reason)
    }

    /**
     * Requires an active network whose capabilities include internet; a missing network or missing
     * capabilities both count as offline.
     */
    private fun hasNetwork(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
