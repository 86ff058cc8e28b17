package com.jalmeria.english.data.speech.azure

import android.util.Log

import com.jalmeria.english.BuildConfig
import com.jalmeria.english.data.remote.azure.AzureSpeechApi
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.speech.azure.AzureSpeechConfig
import com.jalmeria.english.domain.speech.azure.AzureVoiceInfo

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

@Singleton
class AzureSpeechRemoteDataSource @Inject constructor(
    private val api: AzureSpeechApi,
) {

    /**
     * This is rebuilt from build constants on every read, and a blank region falls back to
     * westeurope.
     */
    private val config: AzureSpeechConfig
        get() = AzureSpeechConfig(
            subscriptionKey = BuildConfig.AZURE_SPEECH_KEY,
            region = BuildConfig.AZURE_SPEECH_REGION.ifBlank { "westeurope" },
        )

    /**
     * Fetches the Azure voice catalogue mapped to domain types.
     * Never throws — returns an Error on any failure.
     */
    suspend fun getVoices(): ApiResult<List<AzureVoiceInfo>> {
        val key = config.subscriptionKey
        // A blank key or the literal your_key_here returns an Error with code 401 without any
        // network call.
        if (key.isBlank() || key == "your_key_here") {
            return ApiResult.Error("Azure Speech key is not configured", code = 401)
        }
        return try {
            val dtos = api.getVoices(subscriptionKey = key)
            ApiResult.Success(dtos.map { AzureVoiceMapper.toDomain(it) })
        } catch (e: HttpException) {
            Log.w(TAG, "Azure voices HTTP ${e.code()}", e)
            ApiResult.Error(e.message(), cause = e, code = e.code())
        } catch (e: Exception) {
            Log.w(TAG, "Azure voices failed", e)
            ApiResult.Error(e.message ?: "Azure voices request failed", cause = e)
        }
    }

    /**
     * Voices filtered to the requested [language] locale (e.g., "en", "ru").
     */
    suspend fun getVoicesForLanguage(language: Language): ApiResult<List<AzureVoiceInfo>> {
        return when (val result = getVoices()) {
            is ApiResult.Success -> {
                // Matching is by case-insensitive prefix, so the code en keeps en-US and en-GB
                // voices alike.
                val prefix = language.code.lowercase()
                ApiResult.Success(
                    result.data.filter { it.locale.lowercase().startsWith(prefix) },
                )
            }
            is ApiResult.Error -> result
            // Error results are returned unchanged, and Loading is passed on as it is.
            ApiResult.Loading -> ApiResult.Loading
        }
    }

    companion object {
        private const val TAG = "AzureSpeechRemote"
    }
}
