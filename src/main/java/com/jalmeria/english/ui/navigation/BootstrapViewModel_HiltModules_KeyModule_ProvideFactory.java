/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, so get() always returns true, boxed.
 */
package com.jalmeria.english.ui.navigation;

import dagger.internal.Factory;

public final class BootstrapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BootstrapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BootstrapViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Creation of the single shared instance is deferred until create() is first called, and JVM
   * class initialization makes it happen only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final BootstrapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BootstrapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
