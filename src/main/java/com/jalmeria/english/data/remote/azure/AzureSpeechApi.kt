package com.jalmeria.english.data.remote.azure

import retrofit2.http.GET
import retrofit2.http.Header

interface AzureSpeechApi {
    /** The voice catalogue of the region the Azure Retrofit points at. */
    @GET("cognitiveservices/voices/list")
    suspend fun getVoices(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
    ): List<AzureVoiceDto>
}
