/*
 * Builds EmailRegistrationViewModel instances for dependency injection. get() pulls an
 * AuthRepository and a SyncGuestProgressUseCase from the two stored providers and passes them to
 * newInstance, which calls the constructor. create() only wraps the providers in a new factory,
 * and newInstance can be called directly when both dependencies are already at hand.
 */
package com.jalmeria.english.ui.auth.email;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailRegistrationViewModel_Factory implements Factory<EmailRegistrationViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider;

  public EmailRegistrationViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncGuestProgressUseCaseProvider = syncGuestProgressUseCaseProvider;
  }

  @Override
  public EmailRegistrationViewModel get() {
    // Both providers are asked on every call, in constructor parameter order, so each view model
    // gets whatever the providers return at that moment.
    return newInstance(authRepositoryProvider.get(), syncGuestProgressUseCaseProvider.get());
  }

  public static EmailRegistrationViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider) {
    return new EmailRegistrationViewModel_Factory(authRepositoryProvider, syncGuestProgressUseCaseProvider);
  }

  public static EmailRegistrationViewModel newInstance(AuthRepository authRepository,
      SyncGuestProgressUseCase syncGuestProgressUseCase) {
    return new EmailRegistrationViewModel(authRepository, syncGuestProgressUseCase);
  }
}
