/*
 * A Retrofit endpoint that POSTs a chat request and suspends until the response is decoded.
 */
package com.jalmeria.english.data.remote.deepseek

import retrofit2.http.Body
import retrofit2.http.POST

interface DeepSeekApi {
    @POST("chat/completions")
    suspend fun chatCompletions(
        @Body body: ChatCompletionRequest,
    ): ChatCompletionResponse
}
