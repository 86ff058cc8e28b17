/*
 * Static accessor that returns the DeepSeek API built by NetworkModule, throwing at once if the
 * provider method returns null.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.remote.deepseek.DeepSeekApi;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideDeepSeekApiFactory {
  public static DeepSeekApi provideDeepSeekApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeepSeekApi(retrofit));
  }
}
