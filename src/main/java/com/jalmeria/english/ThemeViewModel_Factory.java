/*
 * Creates ThemeViewModel objects for Dagger: the factory holds a SettingsDataStore provider, and
 * each get call pulls a store from it and hands it to newInstance, which runs the constructor.
 */
package com.jalmeria.english;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public ThemeViewModel_Factory(Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ThemeViewModel get() {
    // Each call builds a new view model; the provider, not this factory, decides whether the store
    // is reused.
    return newInstance(settingsDataStoreProvider.get());
  }

  public static ThemeViewModel_Factory create(
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new ThemeViewModel_Factory(settingsDataStoreProvider);
  }

  public static ThemeViewModel newInstance(SettingsDataStore settingsDataStore) {
    return new ThemeViewModel(settingsDataStore);
  }
}
