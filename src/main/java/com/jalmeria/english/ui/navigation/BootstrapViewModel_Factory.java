/*
 * Builds BootstrapViewModel instances for Dagger from five providers. The constructor or create()
 * stores the providers, and each get() asks every provider for its current value and hands the
 * results to newInstance, which calls the view model's constructor. Nothing is cached here, so
 * every get() returns a new view model. Whether the dependencies it receives are shared objects
 * depends only on how the providers themselves were set up.
 */
package com.jalmeria.english.ui.navigation;

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore;
import com.jalmeria.english.domain.billing.BillingRepository;
import com.jalmeria.english.domain.repository.TokenRepository;
import com.jalmeria.english.domain.usecase.auth.ObserveAuthUseCase;
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BootstrapViewModel_Factory implements Factory<BootstrapViewModel> {
  /**
   * Providers are held instead of the objects they supply, so each dependency is resolved when
   * get() runs, not when this factory is built.
   */
  private final Provider<ObserveAuthUseCase> observeAuthUseCaseProvider;

  private final Provider<ObserveProfileUseCase> observeProfileUseCaseProvider;

  private final Provider<OnboardingProgressDataStore> progressStoreProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  public BootstrapViewModel_Factory(Provider<ObserveAuthUseCase> observeAuthUseCaseProvider,
      Provider<ObserveProfileUseCase> observeProfileUseCaseProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    this.observeAuthUseCaseProvider = observeAuthUseCaseProvider;
    this.observeProfileUseCaseProvider = observeProfileUseCaseProvider;
    this.progressStoreProvider = progressStoreProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public BootstrapViewModel get() {
    // Each provider is read once per call, in constructor-parameter order; if any provider throws,
    // the view model is never constructed.
    return newInstance(observeAuthUseCaseProvider.get(), observeProfileUseCaseProvider.get(), progressStoreProvider.get(), billingRepositoryProvider.get(), tokenRepositoryProvider.get());
  }

  /**
   * Static entry point for the wiring code that returns a new factory on every call, unlike the
   * single shared instance kept by the key-module factory.
   */
  public static BootstrapViewModel_Factory create(
      Provider<ObserveAuthUseCase> observeAuthUseCaseProvider,
      Provider<ObserveProfileUseCase> observeProfileUseCaseProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    return new BootstrapViewModel_Factory(observeAuthUseCaseProvider, observeProfileUseCaseProvider, progressStoreProvider, billingRepositoryProvider, tokenRepositoryProvider);
  }

  /**
   * Builds the view model directly from dependencies the caller already holds, with no providers
   * involved; get() goes through here too, so both paths use the same constructor call.
   */
  public static BootstrapViewModel newInstance(ObserveAuthUseCase observeAuthUseCase,
      ObserveProfileUseCase observeProfileUseCase, OnboardingProgressDataStore progressStore,
      BillingRepository billingRepository, TokenRepository tokenRepository) {
    return new BootstrapViewModel(observeAuthUseCase, observeProfileUseCase, progressStore, billingRepository, tokenRepository);
  }
}
