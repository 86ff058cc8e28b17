/*
 * Turns one spoken utterance into text. listen starts the recorder, emits Ready and Listening,
 * then suspends on a CompletableDeferred that requestStop or cancel completes. A true signal stops
 * the recorder, emits Processing and uploads the file through GroqTranscriptionApi, whose reply
 * becomes a Final or Error event. Each listen call replaces stopSignal and releases any earlier
 * listener with false, so only the newest flow reacts to requestStop.
 */
package com.jalmeria.english.data.speech

import com.jalmeria.english.data.remote.stt.GroqTranscriptionApi
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.speech.SpeechEvent
import com.jalmeria.english.domain.speech.SpeechRecognitionService
import com.jalmeria.english.ui.speech.AudioRecorderManager
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * Records the utterance to a file and, once the user stops, uploads it to Groq's Whisper
 * transcription. There are no partial results: Ready and Listening while recording, then
 * Processing, then one Final or Error.
 */
@Singleton
class GroqSpeechRecognitionService @Inject constructor(
    private val audioRecorderManager: AudioRecorderManager,
    private val groqTranscriptionApi: GroqTranscriptionApi,
) : SpeechRecognitionService {

    /** Completed by requestStop (true: transcribe) or cancel (false: drop the recording). */
    @Volatile
    private var stopSignal: CompletableDeferred<Boolean>? = null

    /**
     * Does not check the profile, the microphone or the network; those failures surface later as
     * Error events.
     */
    override fun isAvailable(profile: LanguageProfile): Boolean = true

    override fun listen(profile: LanguageProfile): Flow<SpeechEvent> = flow {
        val signal = CompletableDeferred<Boolean>()
        // An earlier listen that is still waiting ends quietly, without transcribing.
        stopSignal?.complete(false)
        stopSignal = signal
        var recording = false
        try {
            emit(SpeechEvent.Ready)
            try {
                audioRecorderManager.start(RECORDING_NAME)
            } catch (e: Exception) {
                // Ready has already been emitted, so the collector sees Ready and then this Error.
                emit(SpeechEvent.Error("Could not start recording: ${e.message ?: "microphone unavailable"}"))
                return@flow
            }
            recording = true
            emit(SpeechEvent.Listening)
            // false comes from cancel or from a newer listen. The flow ends with no further event,
            // and finally cancels the recorder.
            if (!signal.await()) return@flow
            val file = audioRecorderManager.stop()
            recording = false
            if (file == null) {
                emit(SpeechEvent.Error("Nothing was recorded. Try again."))
                return@flow
            }
            emit(SpeechEvent.Processing)
            emit(transcribe(file, profile))
        } finally {
            // A collector that goes away mid-recording leaves no recorder running.
            if (recording) audioRecorderManager.cancel()
            // Clears the field only if no newer listen has replaced it.
            if (stopSignal === signal) stopSignal = null
        }
    }

    override fun requestStop() {
        // Does nothing when no listen is waiting. A second call also does nothing, because the
        // deferred is already complete.
        stopSignal?.complete(true)
    }

    override fun cancel() {
        stopSignal?.complete(false)
        // The recorder is cancelled here directly, so it stops before the flow resumes.
        audioRecorderManager.cancel()
    }

    private suspend fun transcribe(file: File, profile: LanguageProfile): SpeechEvent {
        return try {
            val textPart = "text/plain".toMediaTypeOrNull()
            // The audio goes out as audio/mp4 under the part name "file", with the profile's
            // language code. Only the response's text field is read.
            val response = groqTranscriptionApi.transcribe(
                audioFile = MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    file.asRequestBody("audio/mp4".toMediaTypeOrNull()),
                ),
                model = "whisper-large-v3".toRequestBody(textPart),
                language = profile.language.code.toRequestBody(textPart),
                responseFormat = "json".toRequestBody(textPart),
                temperature = "0".toRequestBody(textPart),
            )
            val text = response.text?.trim().orEmpty()
            if (text.isBlank()) {
                SpeechEvent.Error("No speech detected. Try again closer to the mic.")
            } else {
                SpeechEvent.Final(text)
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled collector stops instead of receiving an Error event.
            throw e
        } catch (e: HttpException) {
            // The error body is read inside runCatching and cut to 180 characters. A blank body
            // falls back to the HTTP status message.
            val body = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
                .take(180)
            SpeechEvent.Error(
                when (e.code()) {
                    401, 403 -> "Groq API key rejected. Check GROQ_API_KEY."
                    413 -> "Recording too large for Groq free tier (max ~25 MB)."
                    429 -> "Groq rate limit hit. Wait a moment and try again."
                    else -> "Groq transcription failed (HTTP ${e.code()}). ${body.ifBlank { e.message() }}"
                },
            )
        } catch (e: IOException) {
            // HttpException is not an IOException, so only transport failures reach this branch.
            SpeechEvent.Error("Network error during transcription. Check internet and retry.")
        } catch (e: Exception) {
            SpeechEvent.Error("Transcription failed: ${e.message}")
        } finally {
            // The recording is deleted whatever the outcome, cancellation included.
            file.delete()
        }
    }

    companion object {
        /** The recording is cacheDir/groq_stt.m4a. */
        const val RECORDING_NAME = "groq_stt"
    }
}
