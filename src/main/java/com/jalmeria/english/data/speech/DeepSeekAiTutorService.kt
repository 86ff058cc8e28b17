/*
 * Produces tutor chat replies, key takeaways and practice exercises from the DeepSeek
 * chat-completions API, or fixed offline text when the API key property is blank. Each public
 * method builds a system prompt for its task with PromptBuilder, adds its own messages, and sends
 * them through complete. Any thrown exception is caught by runCatching and folded into
 * ApiResult.Error, using the exception message or a fixed fallback text. For programs that show
 * takeaways, chat replies also have a line starting "CORRECTION:" pulled out as the correction and
 * removed from the displayed text.
 */
package com.jalmeria.english.data.speech

import com.jalmeria.english.data.prompt.PromptBuilder
import com.jalmeria.english.data.prompt.PromptTask
import com.jalmeria.english.data.remote.deepseek.ChatCompletionRequest
import com.jalmeria.english.data.remote.deepseek.DeepSeekApi
import com.jalmeria.english.data.remote.deepseek.DeepSeekMessage
import com.jalmeria.english.data.remote.deepseek.ThinkingConfig
import com.jalmeria.english.data.remote.deepseek.requireAssistantText
import com.jalmeria.english.data.remote.deepseek.withDeepSeekRetry
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.UserLanguageSettings
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.model.TutorReply
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.speech.AiTutorService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeepSeekAiTutorService @Inject constructor(
    private val deepSeekApi: DeepSeekApi,
    private val promptBuilder: PromptBuilder,
) : AiTutorService {

    override suspend fun chat(
        history: List<ChatMessage>,
        userText: String,
        settings: UserLanguageSettings,
    ): ApiResult<TutorReply> = runCatching {
        // Without an API key, answer with a canned offline reply.
        val rawContent = if (DEEPSEEK_API_KEY.isBlank()) {
            mockReply(userText, settings)
        } else {
            val systemPrompt = promptBuilder.build(settings, PromptTask.CHAT)
            val messages = buildList {
                add(DeepSeekMessage(role = "system", content = systemPrompt))
                // Only the last 20 history entries are sent, and roles other than USER and
                // ASSISTANT are skipped (return@forEach moves to the next entry). A request
                // therefore holds at most 22 messages: the system prompt, up to 20 history entries
                // and the user text.
                history.takeLast(20).forEach { msg ->
                    val role = when (msg.role) {
                        MessageRole.USER -> "user"
                        MessageRole.ASSISTANT -> "assistant"
                        else -> return@forEach
                    }
                    add(DeepSeekMessage(role = role, content = msg.content))
                }
                // Only append the user's text if the history doesn't already end with it.
                val endsWithUserText = history.lastOrNull()?.let { it.role == MessageRole.USER && it.content == userText } == true
                if (!endsWithUserText) add(DeepSeekMessage(role = "user", content = userText))
            }
            complete(messages)
        }
        // When the program does not show takeaways, the correction stays null and the text is only
        // trimmed, so any CORRECTION: line stays in fullText.
        val correction = if (ProgramType.fromId(settings.programTypeId).showsTakeaways) {
            extractCorrection(rawContent)
        } else {
            null
        }
        val cleaned = if (ProgramType.fromId(settings.programTypeId).showsTakeaways) {
            stripCorrectionTag(rawContent)
        } else {
            rawContent.trim()
        }
        TutorReply(
            fullText = cleaned,
            correction = correction,
        )
    }.fold(
        onSuccess = { ApiResult.Success(it) },
        onFailure = { ApiResult.Error(it.message ?: "Tutor reply failed", it) },
    )

    override suspend fun keyTakeaways(
        messages: List<ChatMessage>,
        settings: UserLanguageSettings,
    ): ApiResult<String> = runCatching {
        if (DEEPSEEK_API_KEY.isBlank()) {
            // The offline takeaways are a JSON object with topMistake, explanation, drillPrompt
            // and drillHint fields. return@runCatching ends the lambda here as a success.
            return@runCatching """{"topMistake":"Word order","explanation":"Keep subject-verb-object in ${settings.targetLanguage.displayName}.","drillPrompt":"Rewrite three short sentences.","drillHint":"Start with the subject."}"""
        }
        val systemPrompt = promptBuilder.build(settings, PromptTask.KEY_TAKEAWAYS)
        // Each line reads "role: content", with the role written as the enum's text form (for
        // example USER). The whole transcript goes out as one user message.
        val transcript = messages.joinToString("\n") { "${it.role}: ${it.content}" }
        val msgs = listOf(
            DeepSeekMessage(role = "system", content = systemPrompt),
            DeepSeekMessage(role = "user", content = transcript),
        )
        complete(msgs)
    }.fold(
        onSuccess = { ApiResult.Success(it) },
        onFailure = { ApiResult.Error(it.message ?: "Takeaways failed", it) },
    )

    override suspend fun generateExercise(
        mistakeSummary: String,
        settings: UserLanguageSettings,
    ): ApiResult<String> = runCatching {
        if (DEEPSEEK_API_KEY.isBlank()) {
            return@runCatching "Practice: say three sentences about your day in ${settings.targetLanguage.displayName}."
        }
        // mistakeSummary is sent unchanged as the single user message.
        val systemPrompt = promptBuilder.build(settings, PromptTask.GENERATE_EXERCISE)
        val msgs = listOf(
            DeepSeekMessage(role = "system", content = systemPrompt),
            DeepSeekMessage(role = "user", content = mistakeSummary),
        )
        complete(msgs)
    }.fold(
        onSuccess = { ApiResult.Success(it) },
        onFailure = { ApiResult.Error(it.message ?: "Exercise generation failed", it) },
    )

    /**
     * This sends a non-streaming request with temperature 0.7 and thinking disabled, wrapped in
     * withDeepSeekRetry. Exceptions are not caught here, so they reach the caller's runCatching.
     */
    private suspend fun complete(messages: List<DeepSeekMessage>): String {
        val response = withDeepSeekRetry {
            deepSeekApi.chatCompletions(
                ChatCompletionRequest(
                    model = DEEPSEEK_MODEL,
                    messages = messages,
                    temperature = 0.7,
                    stream = false,
                    thinking = ThinkingConfig(type = "disabled"),
                ),
            )
        }
        return response.requireAssistantText()
    }

    private fun mockReply(userText: String, settings: UserLanguageSettings): String {
        val program = ProgramType.fromId(settings.programTypeId)
        // The canned reply uses native-language wording when the program replies in the native
        // language, otherwise target-language wording, and quotes the user's text back.
        return if (program.replyInNativeLanguage) {
            "I'm here with you. In ${settings.nativeLanguage.displayName} — " +
                "what feels most important about \"$userText\" right now?"
        } else {
            "Nice practice in ${settings.targetLanguage.displayName}! Tell me more — " +
                "what stands out for you about \"$userText\"?"
        }
    }

    private fun extractCorrection(text: String): String? {
        val line = text.lineSequence().firstOrNull { it.trimStart().startsWith("CORRECTION:") }
            ?: return null
        return line.substringAfter("CORRECTION:").trim().takeIf { it.isNotBlank() }
    }

    /**
     * Every tagged line is removed, not just the first. With the same example, the result is
     * "Great!".
     */
    private fun stripCorrectionTag(text: String): String =
        text.lineSequence()
            .filterNot { it.trimStart().startsWith("CORRECTION:") }
            .joinToString("\n")
            .trim()

    /**
     * DEEPSEEK_API_KEY is a getter, so the system property is read again on every check rather
     * than once.
     */
    private companion object {
        /** The key comes from a setting; unset, it is blank and the offline replies are used. */
        val DEEPSEEK_API_KEY: String get() = System.getProperty(NetworkModule.DEEPSEEK_API_KEY_PROPERTY).orEmpty()
        const val DEEPSEEK_MODEL = "deepseek-flash"
    }
}
