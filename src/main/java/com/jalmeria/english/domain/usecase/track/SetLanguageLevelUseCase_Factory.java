/*
 * Supplies SetLanguageLevelUseCase to Dagger from two providers, one for OnboardingRepository and
 * one for SettingsDataStore. get() reads both providers on each call and passes the results to
 * newInstance, which calls the constructor. create() builds a factory around the same pair of
 * providers and keeps them in the same order.
 */
package com.jalmeria.english.domain.usecase.track;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.domain.repository.OnboardingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetLanguageLevelUseCase_Factory implements Factory<SetLanguageLevelUseCase> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public SetLanguageLevelUseCase_Factory(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public SetLanguageLevelUseCase get() {
    // Repository first, data store second; swapping them would not compile, since newInstance
    // takes the two types in this order.
    return newInstance(onboardingRepositoryProvider.get(), settingsDataStoreProvider.get());
  }

  public static SetLanguageLevelUseCase_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new SetLanguageLevelUseCase_Factory(onboardingRepositoryProvider, settingsDataStoreProvider);
  }

  /**
   * Lets callers build the use case from ready objects without providers.
   */
  public static SetLanguageLevelUseCase newInstance(OnboardingRepository onboardingRepository,
      SettingsDataStore settingsDataStore) {
    return new SetLanguageLevelUseCase(onboardingRepository, settingsDataStore);
  }
}
