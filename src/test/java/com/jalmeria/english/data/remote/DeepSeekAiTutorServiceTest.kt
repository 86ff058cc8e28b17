/*
 * Checks both the HTTP request that DeepSeekAiTutorService sends and how it turns replies into
 * ApiResult values. setUp points NetworkModule at a MockWebServer and supplies an API key through
 * system properties before it builds the JSON, client and Retrofit stack, and tearDown clears
 * them. The key is also read at call time: clearing it after setup switches the service to a local
 * offline reply. A fake TokenRepository feeds AuthInterceptor a fixed access token, so the
 * Authorization header can be asserted exactly.
 */
package com.jalmeria.english.data.remote

import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.data.prompt.PromptBuilder
import com.jalmeria.english.data.repository.TakeawaysRepositoryImpl
import com.jalmeria.english.data.speech.DeepSeekAiTutorService
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.model.auth.AuthSession
import com.jalmeria.english.domain.model.auth.AuthTokens
import com.jalmeria.english.domain.repository.TokenRepository
import kotlinx.coroutines.test.runTest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** DeepSeekAiTutorService over the Retrofit/OkHttp stack NetworkModule builds, against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepSeekAiTutorServiceTest {
    private val server = MockWebServer()
    private lateinit var service: DeepSeekAiTutorService
    private val profile = LearnerProfile(nativeLanguageCode = "es", targetLanguageCode = "en")

    /**
     * A signed-in session with a fixed access token; refresh always fails, so no other token can
     * reach the header.
     */
    private val tokens = object : TokenRepository {
        override suspend fun getAuthSession() =
            AuthSession("u1", AuthTokens("access-1", "refresh-1", 0, 0, 0), isGuest = false)
        override suspend fun saveAuthSession(session: AuthSession) = Unit
        override suspend fun refreshAccessToken() = Result.failure<AuthTokens>(IllegalStateException())
        override suspend fun logout(invalidateServer: Boolean) = Unit
        override suspend fun isSessionValid() = true
        override suspend fun updateLastActive() = Unit
    }

    @Before
    fun setUp() {
        server.start()
        // The base URL ends in /v1, so the chat endpoint resolves to /v1/chat/completions on the
        // mock server.
        System.setProperty(NetworkModule.DEEPSEEK_BASE_URL_PROPERTY, server.url("/v1").toString())
        System.setProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY, "test-key")
        val json = NetworkModule.provideJson()
        val client = NetworkModule.provideOkHttpClient(AuthInterceptor(tokens))
        val api = NetworkModule.provideDeepSeekApi(NetworkModule.provideDeepSeekRetrofit(client, json))
        service = DeepSeekAiTutorService(api, PromptBuilder(ApplicationProvider.getApplicationContext()))
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.DEEPSEEK_BASE_URL_PROPERTY)
        System.clearProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY)
        server.shutdown()
    }

    /**
     * Wraps the text in a minimal chat-completion body: one choice whose assistant message carries
     * it, with finish_reason stop.
     */
    private fun completion(content: String): MockResponse {
        val message = JSONObject().put("role", "assistant").put("content", content)
        val choice = JSONObject().put("index", 0).put("message", message).put("finish_reason", "stop")
        return MockResponse().setBody(JSONObject().put("id", "x").put("choices", JSONArray().put(choice)).toString())
    }

    @Test
    fun chatReplySendsTheRequestAndParsesTheCorrectionOut() = runTest {
        // The CORRECTION line is lifted out of the reply: its text becomes reply.correction, and
        // the two lines around it are joined as fullText.
        server.enqueue(completion("Nice story!\nCORRECTION: I went home yesterday.\nWhat did you do next?"))

        val result = service.chat(emptyList(), "i go home yesterday", profile.toLanguageSettings())

        val reply = (result as ApiResult.Success).data
        assertEquals("Nice story!\nWhat did you do next?", reply.fullText)
        assertEquals("I went home yesterday.", reply.correction)
        val request = server.takeRequest()
        assertEquals("/v1/chat/completions", request.path)
        assertEquals("Bearer access-1", request.getHeader("Authorization"))
        val body = JSONObject(request.body.readUtf8())
        // The request is pinned to the deepseek-flash model, without streaming and with thinking
        // disabled.
        assertEquals("deepseek-flash", body.getString("model"))
        assertEquals(false, body.getBoolean("stream"))
        assertEquals("disabled", body.getJSONObject("thinking").getString("type"))
        val messages = body.getJSONArray("messages")
        // The system prompt comes first and the user's new text comes last.
        assertEquals("system", messages.getJSONObject(0).getString("role"))
        assertEquals("i go home yesterday", messages.getJSONObject(messages.length() - 1).getString("content"))
    }

    @Test
    fun aRepeatedAnswerIsStillSentAsTheLastMessage() = runTest {
        server.enqueue(completion("Great!"))
        val history = listOf(
            ChatMessage("1", MessageRole.USER, "Yes"),
            ChatMessage("2", MessageRole.ASSISTANT, "Do you like tea?"),
        )

        // The new text repeats the first history message, yet the request still holds the system
        // prompt, both history turns and the new turn, four in all, so nothing is deduplicated.
        service.chat(history, "Yes", profile.toLanguageSettings())

        val messages = JSONObject(server.takeRequest().body.readUtf8()).getJSONArray("messages")
        assertEquals(4, messages.length())
        assertEquals("user", messages.getJSONObject(3).getString("role"))
        assertEquals("Yes", messages.getJSONObject(3).getString("content"))
    }

    @Test
    fun withoutAKeyTheOfflineReplyIsGivenAndNothingIsSent() = runTest {
        // Clearing the key after setUp has built the service shows the key is checked on each
        // call; the reply is then produced locally and quotes the user's text.
        System.clearProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY)

        val reply = (service.chat(emptyList(), "I like tea", profile.toLanguageSettings()) as ApiResult.Success).data

        assertTrue(reply.fullText.contains("\"I like tea\""))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun keyTakeawaysSendTheTranscriptAndTheJsonReplyIsParsed() = runTest {
        // The JSON arrives inside a fenced code block, which has to be stripped before the four
        // fields can be read.
        server.enqueue(
            completion(
                "```json\n{\"topMistake\":\"Past tense\",\"explanation\":\"Use went.\"," +
                    "\"drillPrompt\":\"Say what you did.\",\"drillHint\":\"went, saw\"}\n```",
            ),
        )
        val messages = listOf(
            ChatMessage("1", MessageRole.USER, "I go home yesterday"),
            ChatMessage("2", MessageRole.ASSISTANT, "Nice!"),
        )

        val takeaway = (TakeawaysRepositoryImpl(service).analyzeSession(messages, profile) as ApiResult.Success).data

        assertEquals("Past tense", takeaway.topMistake)
        assertEquals("Use went.", takeaway.explanation)
        assertEquals("Say what you did.", takeaway.drillPrompt)
        assertEquals("went, saw", takeaway.drillHint)
        val sent = JSONObject(server.takeRequest().body.readUtf8()).getJSONArray("messages")
        // The transcript goes as the second message, with one ROLE: content line per chat message.
        assertEquals("USER: I go home yesterday\nASSISTANT: Nice!", sent.getJSONObject(1).getString("content"))
    }

    @Test
    fun serverErrorIsRetriedAndEndsInApiResultError() = runTest {
        // Four failing responses are queued: the first attempt plus three retries all get 500, and
        // the fourth failure becomes the result.
        repeat(4) {
            server.enqueue(MockResponse().setResponseCode(500).setBody("{\"error\":{\"message\":\"model overloaded\"}}"))
        }

        val result = service.chat(emptyList(), "Hello", profile.toLanguageSettings())

        // The error message combines the status code with the error.message field from the JSON
        // body.
        assertEquals("DeepSeek error HTTP 500: model overloaded", (result as ApiResult.Error).message)
        assertEquals(4, server.requestCount)
        assertTrue(result.cause is IllegalStateException)
    }
}
