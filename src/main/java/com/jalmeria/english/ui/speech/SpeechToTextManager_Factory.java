/*
 * Builds SpeechToTextManager from a Context provider. create() stores the provider, and each get()
 * resolves a Context and constructs a new manager through newInstance, which can also be called
 * directly.
 */
package com.jalmeria.english.ui.speech;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechToTextManager_Factory implements Factory<SpeechToTextManager> {
  private final Provider<Context> contextProvider;

  public SpeechToTextManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SpeechToTextManager get() {
    return newInstance(contextProvider.get());
  }

  public static SpeechToTextManager_Factory create(Provider<Context> contextProvider) {
    return new SpeechToTextManager_Factory(contextProvider);
  }

  public static SpeechToTextManager newInstance(Context context) {
    return new SpeechToTextManager(context);
  }
}
