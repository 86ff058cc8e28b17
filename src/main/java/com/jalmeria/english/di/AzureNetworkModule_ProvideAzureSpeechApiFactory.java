/*
 * Creates AzureSpeechApi from the given Retrofit through AzureNetworkModule and throws a
 * NullPointerException if the result is null.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.remote.azure.AzureSpeechApi;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class AzureNetworkModule_ProvideAzureSpeechApiFactory {
  public static AzureSpeechApi provideAzureSpeechApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AzureNetworkModule.INSTANCE.provideAzureSpeechApi(retrofit));
  }
}
