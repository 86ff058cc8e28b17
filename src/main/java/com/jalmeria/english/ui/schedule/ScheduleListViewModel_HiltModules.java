/*
 * Registers ScheduleListViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule maps the key to the view model as a ViewModel. KeyModule maps the same key to true.
 */
package com.jalmeria.english.ui.schedule;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules which register {@link ScheduleListViewModel} in the Hilt view model maps.
 */
public final class ScheduleListViewModel_HiltModules {
  private ScheduleListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScheduleListViewModel.class)
    public abstract ViewModel binds(ScheduleListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduleListViewModel.class)
    public static boolean provide() {
      // The value carries no data; the entry only marks the class key as present.
      return true;
    }
  }
}
