/*
 * Builds a KeyTakeaway summary of a chat session. analyzeSession converts the learner profile into
 * language settings, asks AiTutorService for a takeaway reply, and parses that text as JSON.
 * Service errors pass through unchanged, and any other non-success state becomes an error. A reply
 * that is not valid JSON yields a fixed word-order takeaway instead of a failure.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.KeyTakeaway
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.repository.TakeawaysRepository
import com.jalmeria.english.domain.speech.AiTutorService
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class TakeawaysRepositoryImpl @Inject constructor(
    private val aiTutorService: AiTutorService,
) : TakeawaysRepository {

    override suspend fun analyzeSession(
        messages: List<ChatMessage>,
        profile: LearnerProfile,
    ): ApiResult<KeyTakeaway> {
        val settings = profile.toLanguageSettings()
        return when (val result = aiTutorService.keyTakeaways(messages, settings)) {
            is ApiResult.Success -> ApiResult.Success(parseTakeaway(result.data, profile))
            is ApiResult.Error -> result
            else -> ApiResult.Error("Unexpected loading state")
        }
    }

    /**
     * The "```json" prefix is removed before the bare "```" so the language tag does not stay in
     * front of the JSON. A fence with any other tag keeps its tag, fails to parse and falls back
     * to the default.
     */
    private fun parseTakeaway(raw: String, profile: LearnerProfile): KeyTakeaway {
        // Strip a Markdown code fence around the JSON reply.
        val jsonText = raw.trim()
            .removePrefix("```json")
            .removePrefix("```")
            .removeSuffix("```")
            .trim()
        // The JSONObject constructor throws on malformed text, and runCatching turns that into the
        // default below. optString fills absent keys one at a time, so {"topMistake":"Articles"}
        // keeps "Articles" and takes defaults for the other three fields.
        return runCatching {
            val json = JSONObject(jsonText)
            KeyTakeaway(
                topMistake = json.optString("topMistake", "Word order"),
                explanation = json.optString("explanation", "Keep practicing natural word order in ${profile.targetProfile.language.displayName}."),
                drillPrompt = json.optString("drillPrompt", "Rewrite three short sentences."),
                drillHint = json.optString("drillHint", "Start with the subject."),
            )
        }.getOrDefault(
            KeyTakeaway(
                topMistake = "Word order",
                explanation = "Keep subject-verb-object patterns in ${profile.targetProfile.language.displayName}.",
                drillPrompt = "Rewrite three short sentences.",
                drillHint = "Start with the subject.",
            ),
        )
    }
}
