/*
 * Registers TracksViewModel under one class key in two maps: BindsModule adds it as a ViewModel,
 * and KeyModule adds true to a Boolean map.
 */
package com.jalmeria.english.ui.tracks;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TracksViewModel_HiltModules {
  private TracksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TracksViewModel.class)
    public abstract ViewModel binds(TracksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TracksViewModel.class)
    public static boolean provide() {
      // The entry marks the key as present; its value carries nothing beyond true.
      return true;
    }
  }
}
