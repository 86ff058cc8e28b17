package com.jalmeria.english.di

import com.jalmeria.english.BuildConfig
import com.jalmeria.english.data.remote.azure.AzureSpeechApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AzureOkHttp

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AzureRetrofit

/** Azure REST (the voice list) goes out on its own client, without the app's AuthInterceptor. */
@Module
@InstallIn(SingletonComponent::class)
object AzureNetworkModule {

    @Provides
    @Singleton
    @AzureOkHttp
    fun provideAzureOkHttp(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /** The region's TTS host; a blank region falls back to "westeurope", as the TTS service does. */
    @Provides
    @Singleton
    @AzureRetrofit
    fun provideAzureRetrofit(@AzureOkHttp client: OkHttpClient, json: Json): Retrofit {
        val region = BuildConfig.AZURE_SPEECH_REGION.ifBlank { "westeurope" }
        return NetworkModule.retrofit("https://$region.tts.speech.microsoft.com/", client, json)
    }

    @Provides
    @Singleton
    fun provideAzureSpeechApi(@AzureRetrofit retrofit: Retrofit): AzureSpeechApi =
        retrofit.create(AzureSpeechApi::class.java)
}
