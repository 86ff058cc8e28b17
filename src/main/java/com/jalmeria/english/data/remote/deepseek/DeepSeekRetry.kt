/*
 * Runs a suspending call with retries and turns its failures into user-facing messages.
 * withDeepSeekRetry runs the block and maps each error with mapDeepSeekFailure. It retries only
 * when isRetryableDeepSeekFailure accepts the raw error, after waiting an exponentially growing
 * delay plus random jitter.
 */
package com.jalmeria.english.data.remote.deepseek

import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.delay
import org.json.JSONObject
import retrofit2.HttpException

suspend fun <T> withDeepSeekRetry(
    maxAttempts: Int = 4,
    block: suspend () -> T,
): T {
    var last: Throwable? = null
    repeat(maxAttempts) { attempt ->
        try {
            return block()
        } catch (e: Throwable) {
            val mapped = mapDeepSeekFailure(e)
            last = mapped
            if (attempt == maxAttempts - 1) throw mapped
            // Uses the raw exception, because the mapped wrapper is never an IOException.
            if (!isRetryableDeepSeekFailure(e)) throw mapped
            // The wait doubles on each attempt (400, 800, then 1600 ms), plus jitter of 0 to 249
            // ms.
            val base = (400L shl attempt)
            val jitter = Random.nextLong(0, 250)
            delay(base + jitter)
        }
    }
    throw last ?: IllegalStateException("DeepSeek call failed")
}

fun isRetryableDeepSeekFailure(t: Throwable): Boolean {
    val http = t as? HttpException
        ?: (t.cause as? HttpException)
    if (http != null) {
        return http.code() in setOf(408, 429, 500, 502, 503, 504)
    }
    return t is IOException
}

fun mapDeepSeekFailure(t: Throwable): Throwable {
    val http = t as? HttpException ?: t.cause as? HttpException
    if (http == null) return t
    val code = http.code()
    val body = runCatching { http.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
    val apiMessage = runCatching {
        JSONObject(body).optJSONObject("error")?.optString("message").orEmpty()
    }.getOrDefault("").ifBlank { body.take(160).ifBlank { http.message() } }
    val friendly = when (code) {
        401, 403 -> "DeepSeek API key rejected. Check local.properties."
        429 -> "DeepSeek rate limit hit. Wait a moment and try again."
        502, 503, 504 -> "DeepSeek is temporarily busy. Please try again in a moment."
        else -> "DeepSeek error HTTP $code: $apiMessage"
    }
    return IllegalStateException(friendly, t)
}
