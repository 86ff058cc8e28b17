/*
 * Supplies the KeyModule value true through one shared factory instance. create() returns a single
 * instance held in a nested class, which the JVM initializes once, on first access. get() boxes
 * the result of KeyModule.provide().
 */
package com.jalmeria.english.ui.settings.voice;

import dagger.internal.Factory;

public final class VoiceSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceSelectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoiceSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
