/*
 * Supplies the Azure OkHttpClient from AzureNetworkModule and throws if the module returns null.
 */
package com.jalmeria.english.di;

import okhttp3.OkHttpClient;
import dagger.internal.Preconditions;

public final class AzureNetworkModule_ProvideAzureOkHttpFactory {
  public static OkHttpClient provideAzureOkHttp() {
    return Preconditions.checkNotNullFromProvides(AzureNetworkModule.INSTANCE.provideAzureOkHttp());
  }
}
