/*
 * Builds the Speechace Retrofit via NetworkModule, which reads no override property and uses its
 * fixed base; a null result throws at once.
 */
package com.jalmeria.english.di;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideSpeechaceRetrofitFactory {
  public static Retrofit provideSpeechaceRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSpeechaceRetrofit(client, json));
  }
}
