/*
 * Builds the Groq Retrofit by delegating to NetworkModule with the shared client and Json; a null
 * result throws instead of being returned.
 */
package com.jalmeria.english.di;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGroqRetrofitFactory {
  public static Retrofit provideGroqRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGroqRetrofit(client, json));
  }
}
