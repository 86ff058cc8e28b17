/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() boxes the result of provide(), which
 * forwards to the module method, and create() returns one shared instance because the factory
 * keeps no state.
 */
package com.jalmeria.english.ui.auth.password;

import dagger.internal.Factory;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgotPasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialized on the first create() call, and class initialization runs once, so
   * INSTANCE is built once.
   */
  private static final class InstanceHolder {
    private static final ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
