/*
 * Builds RegistrationViewModel instances for dependency injection from providers of an
 * AuthRepository, a SyncGuestProgressUseCase and an OnboardingProgressDataStore. The providers are
 * fixed when the factory is made, through create() or the constructor. get() draws one value from
 * each provider and passes them to newInstance, the only place here that calls the view model
 * constructor.
 */
package com.jalmeria.english.ui.auth.register;

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore;
import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new view model and asks every provider at that moment, so nothing is cached
 * between calls.
 */
public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider;

  /**
   * This third constructor argument comes from the data layer's local datastore package, not from
   * the domain layer like the other two.
   */
  private final Provider<OnboardingProgressDataStore> progressStoreProvider;

  public RegistrationViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncGuestProgressUseCaseProvider = syncGuestProgressUseCaseProvider;
    this.progressStoreProvider = progressStoreProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Arguments follow the constructor order: repository first, then the guest progress sync use
    // case, then the onboarding progress store.
    return newInstance(authRepositoryProvider.get(), syncGuestProgressUseCaseProvider.get(), progressStoreProvider.get());
  }

  public static RegistrationViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider) {
    return new RegistrationViewModel_Factory(authRepositoryProvider, syncGuestProgressUseCaseProvider, progressStoreProvider);
  }

  /**
   * Static, so callers that already hold the three dependencies can build a view model without
   * wrapping them in providers; get() also goes through here.
   */
  public static RegistrationViewModel newInstance(AuthRepository authRepository,
      SyncGuestProgressUseCase syncGuestProgressUseCase, OnboardingProgressDataStore progressStore) {
    return new RegistrationViewModel(authRepository, syncGuestProgressUseCase, progressStore);
  }
}
