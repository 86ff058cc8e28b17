/*
 * Turns text into MP3 speech through the Azure Speech SDK and also lists the voices available for
 * a language. synthesize picks the voice, locale and style, then checks the byte cache. On a miss
 * it builds SSML and calls synthesizeWithRetry, which calls speakSsml once per attempt; only bytes
 * from a successful call are stored in the cache. Voice lists come from the remote data source and
 * are kept per language code for a day in voiceCache. init reports readiness from whether the
 * build key is set, while speak and stop play nothing.
 */
package com.jalmeria.english.data.speech.azure

import android.util.Log
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.jalmeria.english.BuildConfig
import com.jalmeria.english.data.speech.TtsCacheManager
import com.jalmeria.english.data.speech.TtsLogger
import com.jalmeria.english.data.speech.TtsPrefetchPhrases
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.speech.AudioContainer
import com.jalmeria.english.domain.speech.AudioData
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.speech.VoiceGender
import com.jalmeria.english.domain.speech.VoiceProfile
import com.jalmeria.english.domain.speech.azure.AzureTtsRequest
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Singleton
class AzureTextToSpeechService @Inject constructor(
    private val remote: AzureSpeechRemoteDataSource,
    internal val cache: TtsCacheManager,
    internal val logger: TtsLogger,
) : TextToSpeechService {

    /**
     * Pairs a fetched voice list with its fetch time, which getAvailableVoices compares against
     * VOICE_TTL_MS.
     */
    private data class VoiceCacheEntry(val voices: List<VoiceProfile>, val fetchedAtMs: Long)

    /**
     * Keyed by language code; the concurrent map lets callers read and write without locking, and
     * if two callers miss at once both fetch and the last write stays.
     */
    private val voiceCache = ConcurrentHashMap<String, VoiceCacheEntry>()
    private var isUsingFallback = false

    /**
     * Calls onReady at once with the key check; profile is not used.
     */
    override fun init(profile: LanguageProfile, onReady: (Boolean) -> Unit) {
        onReady(isConfigured())
    }

    override fun speak(text: String, profile: LanguageProfile) {
        // Playback goes through synthesize; this only logs.
        Log.d(TAG, "speak() deferred to synthesize path")
    }

    override fun stop() = Unit

    /**
     * Clears only the voice lists; cached audio in TtsCacheManager stays.
     */
    override fun shutdown() {
        voiceCache.clear()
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
        val voiceId = voice?.id ?: defaultVoiceFor(language)
        // Drops the last dash segment of the voice id, so "es-ES-ElviraNeural" gives "es-ES". An
        // id such as "custom-voice" gives "custom", which has no dash, so the language's catalog
        // hint is used instead.
        val locale = voice?.id?.substringBeforeLast('-')?.takeIf { it.contains('-') }
            ?: LanguageCatalog.requireProfile(language.code).ttsVoiceHint
        val resolvedStyle = resolveStyle(voice, style)
        // Uses the resolved style, so "neutral", a blank style and null all share one cache entry.
        val cacheKey = cache.cacheKey(text, voiceId, resolvedStyle, rate, pitch)
        val cached = cache.get(cacheKey)
        // A cache hit returns before the key check, so cached audio is still served when no key is
        // configured.
        if (cached != null) {
            return@withContext AudioData(cached, AudioContainer.MP3)
        }

        if (!isConfigured()) {
            throw AzureTtsException(ERROR_AUTH, "Azure Speech key missing")
        }

        val request = AzureTtsRequest(
            text = text,
            voiceName = voiceId,
            locale = locale,
            style = resolvedStyle,
            rate = rate,
            pitch = pitch,
        )
        val ssml = AzureSsmlBuilder.build(request)
        logger.azureRequest(voiceId, locale, text.length, ssml)
        // Exceptions from the retry loop leave synthesize here, so failed audio is never cached.
        val bytes = synthesizeWithRetry(ssml, voiceId)
        cache.put(cacheKey, bytes)
        AudioData(bytes, AudioContainer.MP3)
    }

    override suspend fun getAvailableVoices(language: Language): List<VoiceProfile> {
        val cached = voiceCache[language.code]
        // The comparison is strict: an entry fetched 23 hours ago is returned, but one exactly 24
        // hours old is fetched again.
        if (cached != null && System.currentTimeMillis() - cached.fetchedAtMs < VOICE_TTL_MS) {
            return cached.voices
        }
        return when (val result = remote.getVoicesForLanguage(language)) {
            is ApiResult.Success -> {
                val profiles = result.data.map { voice ->
                    AzureVoiceMapper.toVoiceProfile(voice, language)
                }
                voiceCache[language.code] = VoiceCacheEntry(profiles, System.currentTimeMillis())
                profiles
            }
            is ApiResult.Error -> {
                // Errors are logged and not cached, so the next call asks the remote again.
                logger.azureError(result.code, result.message)
                emptyList()
            }
            ApiResult.Loading -> emptyList()
        }
    }

    override fun isUsingFallback(): Boolean = isUsingFallback

    suspend fun prefetchCommonPhrases(language: Language, voiceId: String) {
        for (phrase in TtsPrefetchPhrases.DEFAULT) {
            val key = cache.cacheKey(phrase, voiceId)
            // Phrases already cached are skipped, and each failure is logged inside runCatching so
            // the remaining phrases are still tried.
            if (cache.contains(key)) continue
            runCatching {
                synthesize(
                    phrase,
                    language,
                    VoiceProfile(
                        id = voiceId,
                        name = voiceId,
                        language = language,
                        gender = VoiceGender.Neutral,
                        accent = AzureVoiceMapper.parseAccent(
                            LanguageCatalog.requireProfile(language.code).ttsVoiceHint,
                        ),
                    ),
                )
            }.onFailure { Log.w(TAG, "prefetch failed for phrase", it) }
        }
    }

    /**
     * Examples: null, blank or "NEUTRAL" give null. A voice with no style list passes "cheerful"
     * through unchecked. With styles ["cheerful"], "Cheerful" is returned as given, while "sad"
     * logs a warning and gives null.
     */
    internal fun resolveStyle(voice: VoiceProfile?, style: String?): String? {
        if (style.isNullOrBlank() || style.equals("neutral", ignoreCase = true)) return null
        val supported = voice?.styles.orEmpty()
        if (supported.isEmpty()) return style
        if (supported.any { it.equals(style, ignoreCase = true) }) return style
        Log.w(
            TAG,
            "style '$style' unsupported for ${voice?.id}; using neutral",
        )
        return null
    }

    // Retries only server (5xx) and unexpected errors, doubling the delay each time.
    internal suspend fun synthesizeWithRetry(ssml: String, voiceId: String): ByteArray {
        var lastError: Throwable? = null
        var delayMs = INITIAL_DELAY_MS
        // With MAX_RETRIES of 3 and a 400 ms start, a retried failure waits 400 ms and then 800
        // ms, and the third failure is thrown. speakSsml reports its own failures as 500, so they
        // fall in the retried range.
        repeat(MAX_RETRIES) { attempt ->
            val start = System.currentTimeMillis()
            try {
                val bytes = speakSsml(ssml, voiceId)
                val duration = System.currentTimeMillis() - start
                logger.azureTiming(voiceId, duration)
                return bytes
            } catch (e: AzureTtsException) {
                lastError = e
                logger.azureError(e.code, e.message ?: "azure error")
                // 429, 401, 403 and any code outside 500..599 are rethrown on the first attempt.
                when (e.code) {
                    ERROR_QUOTA -> throw e
                    ERROR_AUTH, ERROR_AUTH_403 -> throw e
                    in 500..599 -> {
                        if (attempt == MAX_RETRIES - 1) throw e
                        delay(delayMs)
                        delayMs *= 2
                    }
                    else -> throw e
                }
            } catch (e: Exception) {
                lastError = e
                if (attempt == MAX_RETRIES - 1) throw e
                delay(delayMs)
                delayMs *= 2
            }
        }
        // The last attempt always returns or throws, so this line only gives the function a final
        // expression.
        throw lastError ?: AzureTtsException(ERROR_SERVER, "Azure TTS failed")
    }

    private fun speakSsml(ssml: String, voiceId: String): ByteArray {
        val region = BuildConfig.AZURE_SPEECH_REGION
        // A new config and synthesizer are built for every call, and they and the result are
        // closed in the finally block even when an exception is thrown. A blank region falls back
        // to "westeurope".
        val config = SpeechConfig.fromSubscription(
            BuildConfig.AZURE_SPEECH_KEY,
            if (region.isBlank()) "westeurope" else region,
        )
        config.speechSynthesisVoiceName = voiceId
        // Produces 16 kHz mono MP3, which matches the MP3 container tag that synthesize attaches
        // to both fresh and cached audio.
        config.setSpeechSynthesisOutputFormat(
            SpeechSynthesisOutputFormat.Audio16Khz32KBitRateMonoMp3,
        )
        // The null audio config means nothing is played on a device; the audio comes back in the
        // result.
        val synth = SpeechSynthesizer(config, null)
        var result: SpeechSynthesisResult? = null
        try {
            result = synth.SpeakSsml(ssml)
            return when (result.reason) {
                ResultReason.SynthesizingAudioCompleted -> {
                    // Null or empty audio counts as a server error, so the retry loop tries again.
                    val audio = result.audioData ?: byteArrayOf()
                    if (audio.isEmpty()) {
                        throw AzureTtsException(ERROR_SERVER, "Empty Azure audio")
                    }
                    audio
                }
                ResultReason.Canceled -> {
                    // Every cancellation becomes code 500 whatever its reason, so it is retried
                    // like a server fault.
                    val details = SpeechSynthesisCancellationDetails.fromResult(result)
                    throw AzureTtsException(ERROR_SERVER, details.errorDetails ?: "Canceled")
                }
                else -> throw AzureTtsException(ERROR_SERVER, "Unexpected reason: ${result.reason}")
            }
        } finally {
            result?.close()
            synth.close()
            config.close()
        }
    }

    internal fun isConfigured(): Boolean {
        val key = BuildConfig.AZURE_SPEECH_KEY
        // A blank key or the "your_key_here" placeholder both count as unconfigured.
        return key.isNotBlank() && key != "your_key_here"
    }

    internal fun defaultVoiceFor(language: Language): String =
        DEFAULT_VOICES[language.code] ?: "en-US-JennyNeural"

    companion object {
        private const val TAG = "AzureTTS"
        private const val MAX_RETRIES = 3
        private const val INITIAL_DELAY_MS = 400L
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
         */
        private const val VOICE_TTL_MS = 24 * 60 * 60 * 1000L
        private const val ERROR_QUOTA = 429
        private const val ERROR_AUTH = 401
        private const val ERROR_AUTH_403 = 403
        private const val ERROR_SERVER = 500

        val DEFAULT_VOICES: Map<String, String> = mapOf(
            "en" to "en-US-JennyNeural",
            "es" to "es-ES-ElviraNeural",
            "ru" to "ru-RU-SvetlanaNeural",
            "ar" to "ar-SA-ZariyahNeural",
            "fr" to "fr-FR-DeniseNeural",
            "de" to "de-DE-KatjaNeural",
        )
    }
}
