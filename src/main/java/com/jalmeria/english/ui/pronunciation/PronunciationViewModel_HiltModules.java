/*
 * Registers PronunciationViewModel in two Dagger map multibindings, both keyed lazily by its
 * class. BindsModule maps the key to the view model as a ViewModel. KeyModule maps the same key to
 * true.
 */
package com.jalmeria.english.ui.pronunciation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules which register {@link PronunciationViewModel} in the Hilt view model maps.
 */
public final class PronunciationViewModel_HiltModules {
  private PronunciationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PronunciationViewModel.class)
    public abstract ViewModel binds(PronunciationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PronunciationViewModel.class)
    public static boolean provide() {
      // The value carries no data; the entry only marks the class key as present.
      return true;
    }
  }
}
