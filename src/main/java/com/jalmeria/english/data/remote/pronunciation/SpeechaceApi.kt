/*
 * Declares a Retrofit call that posts recorded audio, its text and a user id as multipart form
 * data, and returns the decoded scoring response.
 */
package com.jalmeria.english.data.remote.pronunciation

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface SpeechaceApi {
    @Multipart
    @POST
    suspend fun score(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Part audio: MultipartBody.Part,
        @Part("text") text: RequestBody,
        @Part("user_id") userId: RequestBody,
    ): SpeechaceResponse
}
