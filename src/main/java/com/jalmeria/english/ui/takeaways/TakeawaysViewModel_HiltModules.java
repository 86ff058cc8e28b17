/*
 * Registers TakeawaysViewModel under one class key in two maps: BindsModule adds the instance to a
 * map of ViewModel, and KeyModule adds true to a Boolean map.
 */
package com.jalmeria.english.ui.takeaways;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TakeawaysViewModel_HiltModules {
  private TakeawaysViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TakeawaysViewModel.class)
    public abstract ViewModel binds(TakeawaysViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TakeawaysViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}
