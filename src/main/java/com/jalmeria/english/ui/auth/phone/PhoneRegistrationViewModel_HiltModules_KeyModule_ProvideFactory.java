/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() boxes the result of provide(), which
 * forwards to the module method, and create() returns one shared instance because the factory
 * holds no state.
 */
package com.jalmeria.english.ui.auth.phone;

import dagger.internal.Factory;

public final class PhoneRegistrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneRegistrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneRegistrationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class is initialized on the first create() call, and class initialization runs
   * once, so INSTANCE is built once.
   */
  private static final class InstanceHolder {
    private static final PhoneRegistrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneRegistrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
