package com.jalmeria.english.data.remote.stt

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface GroqTranscriptionApi {
    /**
     * Relative path resolves against the Groq base URL. The audio part carries its own name
     * ("file").
     */
    @Multipart
    @POST("audio/transcriptions")
    suspend fun transcribe(
        @Part audioFile: MultipartBody.Part,
        @Part("model") model: RequestBody,
        @Part("language") language: RequestBody,
        @Part("response_format") responseFormat: RequestBody,
        @Part("temperature") temperature: RequestBody,
    ): GroqTranscriptionResponse
}
