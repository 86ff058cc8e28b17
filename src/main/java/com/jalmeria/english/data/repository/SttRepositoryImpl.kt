/*
 * Turns a recorded audio file into English text through Groq's hosted Whisper transcription
 * endpoint. The API key is read from the JVM system property named by
 * NetworkModule.GROQ_API_KEY_PROPERTY. isCloudConfigured checks that property, preferredEngine
 * uses it to choose between cloud Whisper and the on-device recognizer, and transcribe refuses to
 * call the network without it. transcribe sends a multipart request and trims the returned text.
 * It maps HTTP, I/O and other failures to ApiResult.Error messages but rethrows coroutine
 * cancellation.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.data.remote.stt.GroqTranscriptionApi
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.SttEngine
import com.jalmeria.english.domain.repository.SttRepository
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

@Singleton
class SttRepositoryImpl @Inject constructor(
    private val groqTranscriptionApi: GroqTranscriptionApi,
) : SttRepository {

    /**
     * orEmpty turns an unset property into an empty string, so an unset property and a
     * whitespace-only value both count as not configured.
     */
    override fun isCloudConfigured(): Boolean = System.getProperty(NetworkModule.GROQ_API_KEY_PROPERTY).orEmpty().isNotBlank()

    override fun preferredEngine(): SttEngine =
        if (isCloudConfigured()) SttEngine.GROQ_WHISPER else SttEngine.DEVICE_SPEECH_RECOGNIZER

    override suspend fun transcribe(audioFile: File): ApiResult<String> {
        // The property is checked again on every call, so a key set at runtime takes effect
        // without recreating this singleton.
        if (!isCloudConfigured()) {
            return ApiResult.Error(
                "Groq STT key missing. Add GROQ_API_KEY in local.properties (free at console.groq.com).",
            )
        }
        return try {
            // The audio goes in the multipart field "file" with type audio/mp4 and keeps the
            // original file name.
            val audioBody = audioFile.asRequestBody("audio/mp4".toMediaTypeOrNull())
            val audioPart = MultipartBody.Part.createFormData(
                "file",
                audioFile.name,
                audioBody,
            )
            // Each option is sent as its own text/plain form part: model, fixed English language,
            // JSON response format and temperature 0.
            val model = "whisper-large-v3".toRequestBody("text/plain".toMediaTypeOrNull())
            val language = "en".toRequestBody("text/plain".toMediaTypeOrNull())
            val responseFormat = "json".toRequestBody("text/plain".toMediaTypeOrNull())
            val temperature = "0".toRequestBody("text/plain".toMediaTypeOrNull())
            val response = groqTranscriptionApi.transcribe(
                audioFile = audioPart,
                model = model,
                language = language,
                responseFormat = responseFormat,
                temperature = temperature,
            )
            // A null text field and whitespace-only text both end up blank and are reported as no
            // speech rather than as success.
            val text = response.text?.trim().orEmpty()
            if (text.isBlank()) {
                ApiResult.Error("No speech detected. Try again closer to the mic.")
            } else {
                ApiResult.Success(text)
            }
        } catch (e: HttpException) {
            val code = e.code()
            // The error body is read inside runCatching so that a failure while reading it cannot
            // hide the original HTTP error. It is cut to 180 characters.
            val body = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
                .take(180)
            val message = when (code) {
                401, 403 -> "Groq API key rejected. Check GROQ_API_KEY."
                413 -> "Recording too large for Groq free tier (max ~25 MB)."
                429 -> "Groq rate limit hit. Wait a moment and try again."
                else -> "Groq transcription failed (HTTP $code). ${body.ifBlank { e.message() }}"
            }
            ApiResult.Error(message, e)
        } catch (e: IOException) {
            ApiResult.Error("Network error during transcription. Check internet and retry.", e)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            ApiResult.Error("Transcription failed: ${t.message}", t)
        }
    }
}
