/*
 * Passes the client and Json to AzureNetworkModule.provideAzureRetrofit and throws a
 * NullPointerException if it returns null, so callers get a non-null Retrofit.
 */
package com.jalmeria.english.di;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class AzureNetworkModule_ProvideAzureRetrofitFactory {
  public static Retrofit provideAzureRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(AzureNetworkModule.INSTANCE.provideAzureRetrofit(client, json));
  }
}
