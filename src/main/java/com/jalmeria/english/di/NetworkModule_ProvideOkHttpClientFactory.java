/*
 * Wraps NetworkModule's client builder: the given interceptor goes into the OkHttpClient, and a
 * null result throws rather than propagating.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.remote.AuthInterceptor;
import okhttp3.OkHttpClient;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideOkHttpClientFactory {
  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor));
  }
}
