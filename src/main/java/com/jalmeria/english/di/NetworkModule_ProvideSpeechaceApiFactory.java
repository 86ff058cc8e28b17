/*
 * Returns the Speechace API that NetworkModule creates from the Retrofit passed in, throwing
 * immediately if the provider returns null.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.remote.pronunciation.SpeechaceApi;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideSpeechaceApiFactory {
  public static SpeechaceApi provideSpeechaceApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSpeechaceApi(retrofit));
  }
}
