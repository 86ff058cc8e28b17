/*
 * Declares two Dagger modules that register BootstrapViewModel under the same lazy class key.
 * BindsModule puts the view model itself into a map of ViewModel, and KeyModule puts true into a
 * map of booleans that marks the class as present.
 */
package com.jalmeria.english.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BootstrapViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, so its private constructor keeps it from being
   * instantiated.
   */
  private BootstrapViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BootstrapViewModel.class)
    public abstract ViewModel binds(BootstrapViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BootstrapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
