package com.jalmeria.english.domain.speech

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.UserLanguageSettings
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.TutorReply

/**
 * Service that brings together the AI tutor features:
 *
 * - Chat with the tutor (keeps conversation memory).
 * - Generate a short exercise based on the user's recent mistakes.
 * - Extract key takeaways from the conversation.
 */
interface AiTutorService {
    /**
     * Send a user message to the AI tutor and get a reply.
     *
     * @param history previous messages (for conversation memory)
     * @param userText the new message from the user
     * @return [ApiResult] with the tutor's reply
     */
    suspend fun chat(
        history: List<ChatMessage>,
        userText: String,
        settings: UserLanguageSettings,
    ): ApiResult<TutorReply>

    /**
     * Create a short practice exercise based on the user's recent mistakes.
     *
     * @param mistakeSummary a text summary of the user's recent mistakes
     * @return [ApiResult] containing the exercise
     */
    suspend fun generateExercise(
        mistakeSummary: String,
        settings: UserLanguageSettings,
    ): ApiResult<String>

    /**
     * Extract the key takeaways from a conversation.
     *
     * @param messages the messages to summarize
     * @return [ApiResult] containing the takeaways
     */
    suspend fun keyTakeaways(
        messages: List<ChatMessage>,
        settings: UserLanguageSettings,
    ): ApiResult<String>
}
