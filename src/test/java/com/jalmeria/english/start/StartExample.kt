/*
 * Launches MainActivity against a stub server process and saves its first screen. The outer
 * ExternalResource in the rule chain starts the server script with the running JVM's own java
 * binary, reads the URL from the server's first output line and writes it into the app's three
 * base URL properties and its key property. Only after that does the inner compose rule launch the
 * activity. The test waits for any text node, prints every text, draws the window into a bitmap
 * and saves it as a PNG, and after() destroys the process.
 */
package com.jalmeria.english.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.jalmeria.english.MainActivity
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.ui.auth.await
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as it runs here: the stand-in server from stubs/ in its own JVM, the app's base
 * URLs pointed at it, then Robolectric launching MainActivity under the manifest's TutorApp.
 * Prints the texts of the first screen and saves a PNG of it.
 *
 *     mvn -o test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    private var stub: Process? = null
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val java = File(System.getProperty("java.home"), "bin/java").path
            val process = ProcessBuilder(java, "stubs/TutorStubServer.java", "0").redirectErrorStream(true).start()
            stub = process
            // Blocks until the child prints a line. Because stderr is merged into stdout, a
            // startup error can be that line, and then the regex below fails with it as the
            // message. Null means the stream closed before any line.
            val line = process.inputStream.bufferedReader().readLine() ?: error("stand-in did not start")
            println(line)
            val base = Regex("http://127\\.0\\.0\\.1:\\d+/").find(line)?.value ?: error(line)
            System.setProperty(NetworkModule.DEEPSEEK_BASE_URL_PROPERTY, base)
            System.setProperty(NetworkModule.GROQ_BASE_URL_PROPERTY, base)
            System.setProperty(NetworkModule.SPEECHACE_BASE_URL_PROPERTY, base)
            System.setProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY, "stand-in")
        }

        override fun after() {
            stub?.destroy()
        }
    }).around(rule)

    @Test
    fun start() {
        val texts = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        rule.await { onAllNodes(texts).fetchSemanticsNodes().isNotEmpty() }
        println("FIRST SCREEN:")
        // The unmerged tree prints each text node on its own rather than folded into a clickable
        // parent.
        rule.onAllNodes(texts, useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            println("  " + node.config[SemanticsProperties.Text].joinToString(" "))
        }
        val view = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        // The directory comes from app.screenshotDir, or else target under the working directory.
        val out = File(System.getProperty("app.screenshotDir", "target"), "start.png")
        out.parentFile?.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT " + out.absolutePath + " " + bmp.width + "x" + bmp.height)
    }
}
