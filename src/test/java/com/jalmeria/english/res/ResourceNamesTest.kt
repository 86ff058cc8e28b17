package com.jalmeria.english.res

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * R.java is committed by hand, so a name the code reads compiles even when res/ lacks it and
 * only fails at run time. Every R name in src/main/java must resolve in the packaged resources,
 * and the prompt files PromptBuilder reads must be in the packaged assets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceNamesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun everyNameTheCodeReadsResolves() {
        val ref = Regex("""\bR\.(string|plurals|drawable|color|mipmap|style)\.(\w+)""")
        val used = File("src/main/java").walk()
            .filter { it.isFile && it.name != "R.java" && (it.extension == "kt" || it.extension == "java") }
            .flatMap { f -> ref.findAll(f.readText()).map { it.groupValues[1] to it.groupValues[2] } }
            .toSortedSet(compareBy({ it.first }, { it.second }))
        assertTrue(used.size > 100)
        val unresolved = used.filter { (type, name) ->
            val id = Class.forName("${R::class.java.name}\$$type").getField(name).getInt(null)
            runCatching { context.resources.getResourceEntryName(id).replace('.', '_') }.getOrNull() != name
        }
        assertEquals(emptyList<Pair<String, String>>(), unresolved)
        assertTrue(context.assets.open("prompts/base_tutor.txt").reader().readText().contains("CORRECTION:"))
    }

    /** The interface languages each translate every string, plural and array of values/. */
    @Test
    fun everyInterfaceLanguageTranslatesEveryString() {
        val names = { dir: String ->
            File("src/main/res/$dir").listFiles()!!.filter { it.name.startsWith("strings") || it.name == "plurals.xml" }
                .flatMap { f -> Regex("""<(string|plurals|string-array) name="(\w+)"""").findAll(f.readText()).map { it.value }.toList() }
                .toSortedSet()
        }
        val english = names("values")
        assertTrue(english.size > 300)
        listOf("es", "ar", "ru").forEach { assertEquals(it, english, names("values-$it")) }
    }
}
