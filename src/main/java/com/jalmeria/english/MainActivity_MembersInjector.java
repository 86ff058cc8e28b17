/*
 * Sets MainActivity's two injected fields. create wraps the two providers in an injector, and
 * injectMembers takes one value from each provider. It passes each value to the matching public
 * static setter, and each setter writes a single field.
 */
package com.jalmeria.english;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // These are held as providers rather than values, so nothing is fetched until injectMembers
  // runs, and each run asks the providers again.
  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public MainActivity_MembersInjector(Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new MainActivity_MembersInjector(getProfileUseCaseProvider, settingsDataStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The profile use case is written first, then the settings store. The setters add no checks,
    // so whatever a provider returns is stored as it is.
    injectGetProfileUseCase(instance, getProfileUseCaseProvider.get());
    injectSettingsDataStore(instance, settingsDataStoreProvider.get());
  }

  // Writes the lateinit fields directly, so they must not be private.
  public static void injectGetProfileUseCase(MainActivity instance,
      GetProfileUseCase getProfileUseCase) {
    instance.getProfileUseCase = getProfileUseCase;
  }

  public static void injectSettingsDataStore(MainActivity instance,
      SettingsDataStore settingsDataStore) {
    instance.settingsDataStore = settingsDataStore;
  }
}
