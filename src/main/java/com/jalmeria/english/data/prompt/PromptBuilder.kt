/*
 * Builds the system prompt text for an AI conversation from bundled text assets, choosing the
 * pieces by the user's program type. The two non-learning programs get their own asset plus a hint
 * to reply in the user's native language. Language learning stacks the program, base tutor,
 * target-language, level and optional task fragments. Any asset that cannot be read counts as
 * empty and is dropped before the parts are joined. The {{...}} placeholders are then filled from
 * the user's settings.
 */
package com.jalmeria.english.data.prompt

import android.content.Context
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.language.UserLanguageSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PromptBuilder @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The task argument only matters for language learning; the other programs ignore it.
     */
    fun build(settings: UserLanguageSettings, task: PromptTask): String {
        // The when is used as a return value and has no else, so adding a ProgramType requires a
        // new branch here before the code compiles.
        val program = ProgramType.fromId(settings.programTypeId)
        return when (program) {
            ProgramType.PERSONAL_PSYCHOLOGIST -> buildNativeReplyPrompt(
                program,
                settings,
                extraHint = "This is supportive AI reflection, not a licensed clinician.",
            )
            ProgramType.ATLAS_SEDUCTION -> buildNativeReplyPrompt(
                program,
                settings,
                extraHint = "You are Atlas (Атлас), an 18+ dating & seduction coach.\n" +
                    "Stay within consent and adult-only boundaries from your system prompt.\n" +
                    "Do not teach grammar, CEFR levels, or pronunciation.",
            )
            ProgramType.LANGUAGE_LEARNING -> buildLanguageLearning(settings, task)
        }
    }

    /** Reply in the user's native language, no target-language coaching. */
    private fun buildNativeReplyPrompt(
        program: ProgramType,
        settings: UserLanguageSettings,
        extraHint: String,
    ): String {
        // If the program asset is missing, the blank filter below drops it and only the reply hint
        // remains.
        val programBody = readAsset(program.promptAsset)
        val native = LanguageCatalog.requireLanguage(settings.nativeLanguageCode)
        val replyHint = """
            Reply language: always write in ${native.displayName} (${native.nativeName}, code ${native.code}).
            $extraHint
        """.trimIndent()
        // Placeholders are replaced after joining, so they are filled in both the asset body and
        // the hint.
        return listOf(programBody, replyHint)
            .filter { it.isNotBlank() }
            .joinToString("\n\n")
            .replace("{{native_language}}", native.displayName)
            .replace("{{native_code}}", native.code)
    }

    private fun buildLanguageLearning(settings: UserLanguageSettings, task: PromptTask): String {
        val profile = settings.targetProfile
        // The level file name uses the lowercase code while {{level}} gets the uppercase one. For
        // example, "B1" reads prompts/levels/b1.txt and inserts "B1".
        val levelKey = settings.levelCode.lowercase()
        // The order added here is the order of the parts in the final prompt.
        val fragments = buildList {
            add(readAsset(ProgramType.LANGUAGE_LEARNING.promptAsset))
            add(readAsset("prompts/base_tutor.txt"))
            add(readAsset("prompts/languages/${profile.aiPromptKey}.txt"))
            add(readAsset("prompts/levels/$levelKey.txt"))
            when (task) {
                // Plain chat adds no task fragment.
                PromptTask.CHAT -> Unit
                PromptTask.KEY_TAKEAWAYS -> add(readAsset("prompts/tasks/key_takeaways.txt"))
                PromptTask.GENERATE_EXERCISE -> add(readAsset("prompts/tasks/generate_exercise.txt"))
            }
        }
        // Interest ids are joined as they are, so ["travel","music"] gives "travel, music". An
        // empty list gives "", which becomes "general conversation".
        val interests = settings.interestIds.joinToString(", ").ifBlank { "general conversation" }
        val native = LanguageCatalog.requireLanguage(settings.nativeLanguageCode)
        val target = profile.language
        // Each replace swaps every occurrence as literal text. Any placeholder not listed stays in
        // the output unchanged.
        return fragments
            .filter { it.isNotBlank() }
            .joinToString("\n\n")
            .replace("{{native_language}}", native.displayName)
            .replace("{{native_code}}", native.code)
            .replace("{{target_language}}", target.displayName)
            .replace("{{target_code}}", target.code)
            .replace("{{target_native_name}}", target.nativeName)
            .replace("{{level}}", settings.levelCode.uppercase())
            .replace("{{interests}}", interests)
    }

    /**
     * Any failure to open or read the asset yields "". Trimming lets the blank filter and the
     * "\n\n" joiner leave exactly one empty line between parts.
     */
    private fun readAsset(path: String): String =
        runCatching { context.assets.open(path).bufferedReader().use { it.readText() }.trim() }.getOrDefault("")
}
