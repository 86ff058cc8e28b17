/*
 * Exercises the speech layer under Robolectric: text-to-speech falling back from Azure to
 * Android's engine, the ExoPlayer-based player resuming a clip that has ended, and Groq
 * speech-to-text uploads against a MockWebServer. The Groq tests share one server and a base-URL
 * system property, set by groq() and cleared in tearDown. recordAndStop writes the recording file
 * itself once the service reports Listening, then asks the service to stop so the event flow
 * completes and can be collected.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.data.remote.azure.AzureSpeechApi
import com.jalmeria.english.data.remote.azure.AzureVoiceDto
import com.jalmeria.english.data.speech.azure.AzureSpeechRemoteDataSource
import com.jalmeria.english.data.speech.azure.AzureTextToSpeechService
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.PlaybackState
import com.jalmeria.english.domain.speech.SpeechEvent
import com.jalmeria.english.ui.chat.wav
import com.jalmeria.english.ui.speech.AudioRecorderManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeechServicesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.GROQ_BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun withoutAzureKeyTheReplyIsSpokenByAndroidTts() = runBlocking {
        // Online, so the Azure path is tried first and refused for the missing key.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val logger = TtsLogger(AnalyticsTracker())
        val noAzure = object : AzureSpeechApi {
            override suspend fun getVoices(subscriptionKey: String): List<AzureVoiceDto> = error("no key, no call")
        }
        val tts = FallbackTextToSpeechService(
            context,
            AzureTextToSpeechService(AzureSpeechRemoteDataSource(noAzure), TtsCacheManager(context, logger), logger),
            AndroidTextToSpeechService(context),
            logger,
        )

        // With Azure refused for the missing key, Android's engine speaks the text directly, so
        // the result reports in-place playback and the service reports that it is on the fallback.
        val audio = tts.synthesize("Good morning!", LanguageCatalog.English, rate = "+50%")

        assertTrue(audio.playedInPlace)
        assertTrue(tts.isUsingFallback())
        // Robolectric's TextToSpeech shadow records the last text spoken, which shows the phrase
        // reached the Android engine unchanged.
        assertEquals("Good morning!", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    @Test
    fun aClipAtItsEndPlaysAgainOnResume() {
        val player = ExoPlayerAudioPlayerService(context)
        // Polls the player state for up to ten seconds, advancing the main looper 100 ms per round
        // so player callbacks run, with a short real-time sleep between rounds; it fails with the
        // state it got stuck in.
        val awaitState = { done: (PlaybackState) -> Boolean ->
            val end = System.currentTimeMillis() + 10_000
            while (!done(player.state.value)) {
                check(System.currentTimeMillis() < end) { "stuck at ${player.state.value}" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(5)
            }
        }
        player.playFile("m1", File(context.cacheDir, "clip.wav").apply { writeBytes(wav(500)) })
        // A clip that plays to its end settles in Paused.
        awaitState { it is PlaybackState.Paused }

        player.resume()

        // Resuming from the end goes straight to Playing and then plays through to Paused again,
        // so the clip starts over instead of ending at once.
        assertTrue(player.state.value is PlaybackState.Playing)
        awaitState { it is PlaybackState.Paused }
    }

    private fun groq(): GroqSpeechRecognitionService {
        server.start()
        System.setProperty(NetworkModule.GROQ_BASE_URL_PROPERTY, server.url("/openai/v1/").toString())
        // A plain OkHttpClient is used, so no auth interceptor takes part in these requests.
        val retrofit = NetworkModule.provideGroqRetrofit(OkHttpClient(), NetworkModule.provideJson())
        return GroqSpeechRecognitionService(AudioRecorderManager(context), NetworkModule.provideGroqTranscriptionApi(retrofit))
    }

    /** Records (the test writes what the microphone would), stops, and collects every event. */
    private fun GroqSpeechRecognitionService.recordAndStop(): List<SpeechEvent> = runBlocking {
        listen(LanguageCatalog.requireProfile("en")).onEach { event ->
            if (event == SpeechEvent.Listening) {
                // Writes 2048 bytes at the recording path the service uploads, then requestStop
                // ends the recording so the flow completes and toList returns.
                File(context.cacheDir, "${GroqSpeechRecognitionService.RECORDING_NAME}.m4a").writeBytes(ByteArray(2048) { 1 })
                requestStop()
            }
        }.toList()
    }

    @Test
    fun groqTranscriptBecomesTheFinalResult() {
        // The transcript arrives padded with spaces, and the Final event carries it trimmed.
        server.enqueue(MockResponse().setBody("""{"text":" I would like a coffee. "}"""))

        val events = groq().recordAndStop()

        assertEquals(
            listOf(SpeechEvent.Ready, SpeechEvent.Listening, SpeechEvent.Processing, SpeechEvent.Final("I would like a coffee.")),
            events,
        )
        val request = server.takeRequest()
        assertEquals("/openai/v1/audio/transcriptions", request.path)
        val body = request.body.readUtf8()
        // The multipart body names the uploaded file groq_stt.m4a and carries the language code en
        // in a part of its own.
        assertTrue(body.contains("name=\"file\"; filename=\"groq_stt.m4a\""))
        assertTrue(body.contains("name=\"language\"") && body.contains("\r\n\r\nen\r\n"))
    }

    @Test
    fun failedUploadEndsInAnError() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("upstream down"))

        val last = groq().recordAndStop().last()

        // A failed upload ends the flow with an Error holding the status code and the response
        // body.
        assertEquals(SpeechEvent.Error("Groq transcription failed (HTTP 500). upstream down"), last)
    }
}
