/*
 * Supplies KeyModule's true flag through one shared factory instance; get boxes the boolean that
 * provide takes from KeyModule.
 */
package com.jalmeria.english.ui.tracks;

import dagger.internal.Factory;

public final class TracksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TracksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TracksViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class loads only on the first create call, so INSTANCE is created lazily and once,
   * guarded by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final TracksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TracksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
