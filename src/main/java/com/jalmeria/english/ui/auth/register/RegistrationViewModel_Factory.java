package com.jalmeria.english.ui.auth.register;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new view model and asks both providers at that moment, so nothing is cached
 * between calls.
 */
public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider;

  public RegistrationViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncGuestProgressUseCaseProvider = syncGuestProgressUseCaseProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Arguments follow the constructor order: repository first, then the guest progress sync use
    // case.
    return newInstance(authRepositoryProvider.get(), syncGuestProgressUseCaseProvider.get());
  }

  public static RegistrationViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider) {
    return new RegistrationViewModel_Factory(authRepositoryProvider, syncGuestProgressUseCaseProvider);
  }

  /**
   * Builds the view model straight from given dependencies, with no providers involved.
   */
  public static RegistrationViewModel newInstance(AuthRepository authRepository,
      SyncGuestProgressUseCase syncGuestProgressUseCase) {
    return new RegistrationViewModel(authRepository, syncGuestProgressUseCase);
  }
}
