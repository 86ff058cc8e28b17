/*
 * Declares analysis of a list of chat messages, together with the learner profile, into a
 * KeyTakeaway wrapped in ApiResult.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.KeyTakeaway
import com.jalmeria.english.domain.model.LearnerProfile

interface TakeawaysRepository {
    suspend fun analyzeSession(
        messages: List<ChatMessage>,
        profile: LearnerProfile,
    ): ApiResult<KeyTakeaway>
}
