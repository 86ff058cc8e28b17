/*
 * Builds OnboardingViewModel instances for Dagger from six providers. The constructor or create()
 * stores the providers, and each get() reads every provider once and passes the values to
 * newInstance, which calls the view model's constructor. No instance is kept between calls, so
 * each get() yields a new view model. Whether the progress store, registry, repositories,
 * analytics tracker and settings store are shared depends only on the providers that were passed
 * in.
 */
package com.jalmeria.english.ui.onboarding;

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore;
import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.language.LanguageRegistry;
import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.repository.OnboardingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  /**
   * Providers are kept instead of resolved objects, so lookup of each dependency is put off until
   * get() runs.
   */
  private final Provider<OnboardingProgressDataStore> progressStoreProvider;

  private final Provider<LanguageRegistry> languageRegistryProvider;

  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public OnboardingViewModel_Factory(Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<LanguageRegistry> languageRegistryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.progressStoreProvider = progressStoreProvider;
    this.languageRegistryProvider = languageRegistryProvider;
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Each provider is read once per call, in constructor-parameter order; if any provider throws,
    // no view model is built and later providers are not read.
    return newInstance(progressStoreProvider.get(), languageRegistryProvider.get(), onboardingRepositoryProvider.get(), authRepositoryProvider.get(), analyticsProvider.get(), settingsDataStoreProvider.get());
  }

  /**
   * Static entry point for the wiring code that returns a new factory on every call, each one
   * holding the six given providers.
   */
  public static OnboardingViewModel_Factory create(
      Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<LanguageRegistry> languageRegistryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new OnboardingViewModel_Factory(progressStoreProvider, languageRegistryProvider, onboardingRepositoryProvider, authRepositoryProvider, analyticsProvider, settingsDataStoreProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, skipping the providers;
   * get() also goes through here, so both paths share this one constructor call.
   */
  public static OnboardingViewModel newInstance(OnboardingProgressDataStore progressStore,
      LanguageRegistry languageRegistry, OnboardingRepository onboardingRepository,
      AuthRepository authRepository, AnalyticsTracker analytics,
      SettingsDataStore settingsDataStore) {
    return new OnboardingViewModel(progressStore, languageRegistry, onboardingRepository, authRepository, analytics, settingsDataStore);
  }
}
