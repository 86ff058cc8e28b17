/*
 * Declares two Dagger modules keyed by PaywallViewModel's class. BindsModule puts the view model
 * into a map of ViewModel, and KeyModule puts true into a map of booleans under the same key.
 */
package com.jalmeria.english.ui.paywall;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaywallViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, so its private constructor keeps it from being
   * instantiated.
   */
  private PaywallViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaywallViewModel.class)
    public abstract ViewModel binds(PaywallViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaywallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
