/*
 * Returns the Groq transcription API that NetworkModule creates from the Groq-qualified Retrofit
 * passed in, failing fast on a null result.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.remote.stt.GroqTranscriptionApi;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGroqTranscriptionApiFactory {
  public static GroqTranscriptionApi provideGroqTranscriptionApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGroqTranscriptionApi(retrofit));
  }
}
