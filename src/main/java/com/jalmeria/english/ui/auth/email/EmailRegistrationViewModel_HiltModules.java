/*
 * Registers EmailRegistrationViewModel in two maps, each keyed by its class name through
 * LazyClassKey. BindsModule maps that key to the view model itself typed as ViewModel, and
 * KeyModule maps the same key to true.
 */
package com.jalmeria.english.ui.auth.email;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmailRegistrationViewModel_HiltModules {
  private EmailRegistrationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmailRegistrationViewModel.class)
    public abstract ViewModel binds(EmailRegistrationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmailRegistrationViewModel.class)
    public static boolean provide() {
      // The value is a constant, so the entry carries nothing beyond its key.
      return true;
    }
  }
}
