package com.jalmeria.english.ui.chat

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.ui.auth.AppRule
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.skipOnboardingSteps
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.tapDescription
import com.jalmeria.english.ui.auth.tapText
import com.jalmeria.english.ui.auth.type
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The chat jobs, each from the app's first screen, with the tutor and transcription answered by
 * the stand-in in stubs/ (reached through a local proxy that can be switched to a server error).
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshStores()).around(TutorServersRule()).around(rule)

    private val cacheDir get() = ApplicationProvider.getApplicationContext<Application>().cacheDir

    @Test
    fun chatByTextShowsReplyWithCorrectionAndSurvivesEmptyInputAndServerError() {
        rule.openChat("text@example.com")
        rule.openTextBox()
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithContentDescription("Send").assertIsNotEnabled()
        rule.say("She don't like apples")
        rule.awaitText(rule.str(R.string.chat_correction, "She doesn't like apples"))

        TutorServers.failing = true
        rule.say("Tell me a story")
        rule.awaitSubstring("HTTP 500")
        // The failed text waits in the draft to be sent again.
        rule.openTextBox()
        rule.await { onAllNodes(hasSetTextAction() and hasText("Tell me a story")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun speechIsTranscribedAndSentWhileTheTextBoxIsHidden() {
        rule.openChat("voice@example.com")
        rule.record(File(cacheDir, "groq_stt.m4a"), "we is happy today")
        rule.awaitText(rule.str(R.string.chat_correction, "we are happy today"))
        // With the text box open the words only fill the draft.
        rule.openTextBox()
        rule.record(File(cacheDir, "groq_stt.m4a"), "they is late")
        rule.await { onAllNodes(hasSetTextAction() and hasText("they is late")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(rule.str(R.string.chat_correction, "they are late")).assertDoesNotExist()
    }

    @Test
    fun listenToARepliesSpeechSeekItReplayItAndChangeItsSpeed() {
        rule.openChat("listen@example.com")
        rule.say("I like music")
        // The reply is spoken as it arrives and its three seconds play to the end.
        rule.speakReply(wav(3000))
        rule.awaitText("0:03 / 0:03")
        // Play on a reply at its end speaks it again from the start.
        rule.tapDescription(R.string.chat_play_tts)
        rule.speakReply(wav(3000))
        rule.awaitText("0:03 / 0:03")
        // Play on a reply stopped midway resumes there.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(3000f, 0f..3000f)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1000f) }
        rule.awaitText("0:01 / 0:03")
        rule.tapDescription(R.string.chat_play_tts)
        rule.awaitText("0:03 / 0:03")
        listOf("1.5x", "2x", "1x").forEach {
            rule.tapDescription(R.string.playback_speed_cd)
            rule.awaitText(it)
        }
    }

    @Test
    fun headerChangesNativeLanguageAndLevel() {
        rule.openChat("header@example.com")
        rule.tapText("English")
        rule.tapText("German (Deutsch)")
        rule.awaitText("German")
        rule.tapText("B1")
        rule.tapText("C1")
        rule.awaitText("C1")
        rule.onNodeWithText("B1").assertDoesNotExist()
    }

    @Test
    fun topicChangesAndNewChatStartsEmpty() {
        rule.openChat("topic@example.com")
        val topic = { rule.onNode(hasText("Topic: ", substring = true)).fetchSemanticsNode().config[SemanticsProperties.Text] }
        val before = topic()
        rule.tap(R.string.chat_change_topic)
        rule.await { topic() != before }
        rule.say("I like music")
        rule.awaitSubstring("Can you tell me more about music?")
        rule.tap(R.string.chat_new)
        rule.awaitText(R.string.chat_empty)
        rule.onNode(hasText("Can you tell me more about music?", substring = true)).assertDoesNotExist()
    }

    @Test
    fun endingTheSessionShowsItsTakeaways() {
        rule.openChat("takeaways@example.com")
        // A session with nothing said has nothing to sum up.
        rule.endSession()
        rule.awaitText("No conversation yet. Chat with the tutor first.")
        rule.tapDescription(R.string.nav_back)
        rule.tap(R.string.chat_new)
        rule.awaitMic()
        rule.say("She don't like apples")
        rule.awaitText(rule.str(R.string.chat_correction, "She doesn't like apples"))
        rule.endSession()
        rule.awaitText("Subject-verb agreement")
        rule.awaitText("Rewrite correctly: \"She don't like apples\"")
        rule.awaitSubstring("he/she/it + doesn't + base verb.")
        rule.tap(R.string.chat_progress)
        rule.awaitText(R.string.progress_title)
        // The ended first session and this one: "New chat" after an ended chat adds none.
        rule.awaitText(R.string.progress_stat_sessions)
        assertEquals("2", rule.textAfter(rule.str(R.string.progress_stat_sessions)))
    }

    @Test
    fun pronunciationIsScoredFromWhatWasRecorded() {
        rule.openChat("speak@example.com")
        rule.onNodeWithContentDescription("Pronunciation").performClick()
        rule.awaitText("I would like to practice speaking more confidently every day.")
        // Stopped with nothing recorded, nothing is scored.
        rule.tapText("Record")
        rule.awaitText(R.string.chat_recording)
        rule.tapText("Stop and score")
        rule.awaitText("Record")
        rule.onNodeWithText("Overall").assertDoesNotExist()

        val matching = rule.pronounce("I would like to practice speaking more confidently every day.")
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("The weather is lovely today")
        val unrelated = rule.pronounce("Bananas are yellow")
        assertTrue("$matching > $unrelated", matching > unrelated)
    }
}

/** Starts the stand-in servers and grants the microphone for one test. */
internal class TutorServersRule : ExternalResource() {
    override fun before() {
        TutorServers.start()
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    override fun after() = TutorServers.stop()
}

/** Signs in, skips the onboarding steps and the paywall, and continues the chat from the tracks. */
private fun AppRule.openChat(email: String) {
    type(R.string.login_email, email)
    type(R.string.login_password, "secret1")
    tap(R.string.login_submit)
    tap(R.string.onboarding_start)
    skipOnboardingSteps(2..6)
    tap(R.string.paywall_maybe_later)
    tap(R.string.tracks_continue_chat)
    awaitMic()
}

/** The mic turns on once the chat has a live session. */
internal fun AppRule.awaitMic() =
    await { onAllNodes(hasContentDescription(str(R.string.chat_mic_hold))).fetchSemanticsNodes().isNotEmpty() }

private fun AppRule.openTextBox() {
    await { onAllNodes(hasContentDescription("Speaking hint")).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription("Speaking hint").performClick()
    await { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
}

/** Types [text] into the chat's text box (opening it when hidden) and sends it. */
internal fun AppRule.say(text: String) {
    if (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty()) openTextBox()
    onNode(hasSetTextAction()).performTextClearance()
    onNode(hasSetTextAction()).performTextInput(text)
    onNodeWithContentDescription("Send").performClick()
}

/** Records [words] on the pronunciation screen and returns the overall score shown for them. */
private fun AppRule.pronounce(words: String): Int {
    tapText("Record")
    awaitText(str(R.string.chat_recording))
    File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "pronunciation.m4a").writeText(words)
    tapText("Stop and score")
    awaitText("Heard: $words")
    return textAfter("Overall").toInt()
}

/** The text shown right after [label] in its column, as a row's value beside its label. */
private fun AppRule.textAfter(label: String): String {
    val texts = onAllNodes(hasAnySibling(hasText(label)) or hasText(label)).fetchSemanticsNodes()
        .map { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString() }
    return texts[texts.indexOf(label) + 1]
}

/** Taps the mic, "speaks" [words] into the recording file, and taps stop. */
private fun AppRule.record(file: File, words: String) {
    tapDescription(R.string.chat_mic_hold)
    await { onAllNodes(hasContentDescription(str(R.string.chat_recording))).fetchSemanticsNodes().isNotEmpty() }
    file.writeText(words)
    tapDescription(R.string.chat_recording)
}

private fun AppRule.awaitSubstring(text: String) =
    await { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/**
 * Back from the chat stops a reply being spoken first, then offers to end the session; ending it
 * opens the takeaways.
 */
private fun AppRule.endSession() {
    // The dialog's finish button, by its string once it has one, else by its present label.
    val finish = runCatching { str(R.string.back_session_finish) }.getOrNull()
    val button = hasClickAction() and (hasText("结束") or hasText(finish ?: "结束"))
    await {
        onAllNodes(button).fetchSemanticsNodes().isNotEmpty().also { shown ->
            if (!shown) runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        }
    }
    onNode(button).performClick()
}

/** Plays the part of the speech engine: the reply's text is synthesized to [audio]. */
private fun AppRule.speakReply(audio: ByteArray) {
    val engine = { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it) } }
    await { engine()?.lastSynthesizeToFile?.exists() == true }
    val tts = engine()!!
    val file = tts.lastSynthesizeToFile
    file.writeBytes(audio)
    val id = file.name.removePrefix("android_tts_").removeSuffix(".wav")
    runOnUiThread {
        tts.utteranceProgressListener.onStart(id)
        tts.utteranceProgressListener.onDone(id)
    }
}

/** [ms] of silence as 16 kHz mono 16-bit WAV. */
internal fun wav(ms: Int): ByteArray {
    val rate = 16000
    val data = ByteArray(rate * ms / 1000 * 2)
    return ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
        .putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(data.size).put(data)
        .array()
}

/**
 * The stand-in server from stubs/, run as its own process, behind a MockWebServer that forwards
 * every request to it, or answers 500 while [failing] is set.
 */
private object TutorServers {
    @Volatile
    var failing = false
    private var stubUrl: String? = null
    private val proxy = MockWebServer()

    /** Starts both servers once, points the app's three base URLs at the proxy and sets a tutor key. */
    @Synchronized
    fun start() {
        failing = false
        if (stubUrl == null) launch()
        val base = proxy.url("/").toString()
        System.setProperty(NetworkModule.DEEPSEEK_BASE_URL_PROPERTY, base)
        System.setProperty(NetworkModule.GROQ_BASE_URL_PROPERTY, base)
        System.setProperty(NetworkModule.SPEECHACE_BASE_URL_PROPERTY, base)
        System.setProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY, "stand-in")
    }

    fun stop() {
        System.clearProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY)
        System.clearProperty(NetworkModule.DEEPSEEK_BASE_URL_PROPERTY)
        System.clearProperty(NetworkModule.GROQ_BASE_URL_PROPERTY)
        System.clearProperty(NetworkModule.SPEECHACE_BASE_URL_PROPERTY)
    }

    private fun launch() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/TutorStubServer.java", "0").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val line = process.inputStream.bufferedReader().readLine() ?: error("stand-in did not start")
        stubUrl = Regex("http://127\\.0\\.0\\.1:\\d+/").find(line)?.value ?: error(line)
        proxy.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (failing) {
                    MockResponse().setResponseCode(500).setBody("""{"error":{"message":"stand-in outage"}}""")
                } else {
                    forward(request)
                }
        }
        proxy.start()
    }

    private fun forward(request: RecordedRequest): MockResponse {
        val conn = URL(stubUrl + request.path!!.removePrefix("/")).openConnection() as HttpURLConnection
        conn.requestMethod = request.method
        request.getHeader("Content-Type")?.let { conn.setRequestProperty("Content-Type", it) }
        conn.doOutput = true
        conn.outputStream.use { it.write(request.body.readByteArray()) }
        val code = conn.responseCode
        val body = (if (code < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
        return MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(String(body, Charsets.UTF_8))
    }
}
