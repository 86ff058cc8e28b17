package com.jalmeria.english.di

import com.jalmeria.english.data.remote.AuthInterceptor
import com.jalmeria.english.data.remote.deepseek.DeepSeekApi
import com.jalmeria.english.data.remote.pronunciation.SpeechaceApi
import com.jalmeria.english.data.remote.stt.GroqTranscriptionApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DeepSeekRetrofit

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class GroqRetrofit

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SpeechaceRetrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * System properties that point the three APIs elsewhere (a run or a test sets them to the local
     * stand-in in stubs/, e.g. http://127.0.0.1:8089/). Unset, the real services are used.
     */
    const val DEEPSEEK_BASE_URL_PROPERTY = "tutor.deepseek.baseUrl"
    const val GROQ_BASE_URL_PROPERTY = "tutor.groq.baseUrl"
    const val SPEECHACE_BASE_URL_PROPERTY = "tutor.speechace.baseUrl"
    /** The tutor's key; while it is unset, DeepSeekAiTutorService answers with its offline replies. */
    const val DEEPSEEK_API_KEY_PROPERTY = "tutor.deepseek.apiKey"
    /** Groq's key; while it is unset, SttRepositoryImpl reports the cloud engine as not configured. */
    const val GROQ_API_KEY_PROPERTY = "tutor.groq.apiKey"
    private const val DEEPSEEK_BASE_URL = "https://api.deepseek.com/"
    private const val GROQ_BASE_URL = "https://api.groq.com/openai/v1/"
    private const val SPEECHACE_BASE_URL = "https://api.speechace.com/"

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // The DTOs model only part of each response.
        ignoreUnknownKeys = true
        // Default values go out too, e.g. ThinkingConfig's "type": "disabled".
        encodeDefaults = true
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

    @Provides
    @Singleton
    @DeepSeekRetrofit
    fun provideDeepSeekRetrofit(client: OkHttpClient, json: Json): Retrofit =
        retrofit(baseUrl(DEEPSEEK_BASE_URL_PROPERTY, DEEPSEEK_BASE_URL), client, json)

    @Provides
    @Singleton
    fun provideDeepSeekApi(@DeepSeekRetrofit retrofit: Retrofit): DeepSeekApi =
        retrofit.create(DeepSeekApi::class.java)

    @Provides
    @Singleton
    @GroqRetrofit
    fun provideGroqRetrofit(client: OkHttpClient, json: Json): Retrofit =
        retrofit(baseUrl(GROQ_BASE_URL_PROPERTY, GROQ_BASE_URL), client, json)

    @Provides
    @Singleton
    fun provideGroqTranscriptionApi(@GroqRetrofit retrofit: Retrofit): GroqTranscriptionApi =
        retrofit.create(GroqTranscriptionApi::class.java)

    /** Speechace calls pass their full URL, so this base is only a placeholder Retrofit needs. */
    @Provides
    @Singleton
    @SpeechaceRetrofit
    fun provideSpeechaceRetrofit(client: OkHttpClient, json: Json): Retrofit =
        retrofit(SPEECHACE_BASE_URL, client, json)

    @Provides
    @Singleton
    fun provideSpeechaceApi(@SpeechaceRetrofit retrofit: Retrofit): SpeechaceApi =
        retrofit.create(SpeechaceApi::class.java)

    /** Retrofit resolves relative paths only against a base that ends with a slash. */
    private fun baseUrl(property: String, default: String): String {
        val url = System.getProperty(property)?.trim().orEmpty().ifBlank { default }
        return if (url.endsWith("/")) url else "$url/"
    }

    internal fun retrofit(baseUrl: String, client: OkHttpClient, json: Json): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
}
