/*
 * Writes text-to-speech and cache events to Logcat under three tags. Azure errors, cache hits and
 * misses, and fallbacks are also forwarded to AnalyticsTracker. Request timing, evictions and
 * voice selection are only logged.
 */
package com.jalmeria.english.data.speech

import android.util.Log
import com.jalmeria.english.BuildConfig
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TtsLogger @Inject constructor(
    private val analytics: AnalyticsTracker,
) {
    fun azureRequest(voiceId: String, locale: String, textLength: Int, ssml: String?) {
        val summary = "voice=$voiceId locale=$locale chars=$textLength"
        // The full SSML is logged, at debug level, only in debug builds and only when it is
        // non-blank. Otherwise just the voice, locale and length summary is logged at info level.
        if (BuildConfig.DEBUG && !ssml.isNullOrBlank()) {
            Log.d(TAG_AZURE, "request $summary\n$ssml")
        } else {
            Log.i(TAG_AZURE, "request $summary")
        }
    }

    fun azureTiming(voiceId: String, durationMs: Long) {
        Log.i(TAG_AZURE, "generated voice=$voiceId in ${durationMs}ms")
    }

    fun azureError(code: Int?, message: String) {
        Log.e(TAG_AZURE, "error code=$code message=$message")
        analytics.azureError(code, message)
    }

    fun cacheHit(hash: String) {
        Log.d(TAG_CACHE, "hit hash=$hash")
        analytics.ttsCacheHit()
    }

    fun cacheMiss(hash: String) {
        Log.d(TAG_CACHE, "miss hash=$hash")
        analytics.ttsCacheMiss()
    }

    /**
     * TtsCacheManager calls this with removed = -1 after a full clear and with the number of
     * deleted files after a trim.
     */
    fun cacheEvict(removed: Int, sizeBytes: Long) {
        Log.i(TAG_CACHE, "evicted=$removed sizeBytes=$sizeBytes")
    }

    fun voiceSelection(message: String) {
        Log.i(TAG_VOICE, message)
    }

    fun fallback(reason: String) {
        Log.w(TAG_AZURE, "fallback reason=$reason")
        analytics.ttsFallbackUsed(reason)
    }

    companion object {
        const val TAG_AZURE = "AzureTTS"
        const val TAG_CACHE = "TtsCache"
        const val TAG_VOICE = "VoiceSelection"
    }
}
