/*
 * Supplies KeyModule's boolean map value through the Factory interface. create() returns one
 * shared instance kept in a nested holder class. The JVM builds that instance lazily and
 * thread-safely the first time the holder is touched.
 */
package com.jalmeria.english.ui.progress;

import dagger.internal.Factory;

public final class ProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
