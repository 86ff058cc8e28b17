/*
 * Supplies KeyModule's true flag through one shared factory instance; get boxes what provide
 * returns, and provide delegates to KeyModule.
 */
package com.jalmeria.english.ui.takeaways;

import dagger.internal.Factory;

public final class TakeawaysViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TakeawaysViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TakeawaysViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on the first create call, so INSTANCE is built lazily and only once,
   * under the JVM's class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final TakeawaysViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TakeawaysViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
