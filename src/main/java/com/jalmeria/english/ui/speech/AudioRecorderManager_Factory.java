/*
 * Builds AudioRecorderManager from a Context provider. create() stores the provider, and each
 * get() resolves a Context and constructs a new manager through newInstance, which can also be
 * called directly.
 */
package com.jalmeria.english.ui.speech;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecorderManager_Factory implements Factory<AudioRecorderManager> {
  private final Provider<Context> contextProvider;

  public AudioRecorderManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioRecorderManager get() {
    return newInstance(contextProvider.get());
  }

  public static AudioRecorderManager_Factory create(Provider<Context> contextProvider) {
    return new AudioRecorderManager_Factory(contextProvider);
  }

  public static AudioRecorderManager newInstance(Context context) {
    return new AudioRecorderManager(context);
  }
}
