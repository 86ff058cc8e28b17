/*
 * Builds PhoneRegistrationViewModel instances for dependency injection from three providers: an
 * AuthRepository, a SyncGuestProgressUseCase and an SmsRetrieverHelper. get() fetches one value
 * from each provider and hands them to newInstance, which calls the constructor. create() only
 * stores the providers in a new factory.
 */
package com.jalmeria.english.ui.auth.phone;

import com.jalmeria.english.data.auth.SmsRetrieverHelper;
import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneRegistrationViewModel_Factory implements Factory<PhoneRegistrationViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider;

  private final Provider<SmsRetrieverHelper> smsRetrieverHelperProvider;

  public PhoneRegistrationViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<SmsRetrieverHelper> smsRetrieverHelperProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncGuestProgressUseCaseProvider = syncGuestProgressUseCaseProvider;
    this.smsRetrieverHelperProvider = smsRetrieverHelperProvider;
  }

  @Override
  public PhoneRegistrationViewModel get() {
    // Each call asks all three providers again, in constructor order, so two view models share a
    // dependency only if its provider returns the same object.
    return newInstance(authRepositoryProvider.get(), syncGuestProgressUseCaseProvider.get(), smsRetrieverHelperProvider.get());
  }

  public static PhoneRegistrationViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<SmsRetrieverHelper> smsRetrieverHelperProvider) {
    return new PhoneRegistrationViewModel_Factory(authRepositoryProvider, syncGuestProgressUseCaseProvider, smsRetrieverHelperProvider);
  }

  /**
   * Takes the dependencies directly, for callers that already hold them and need no providers.
   */
  public static PhoneRegistrationViewModel newInstance(AuthRepository authRepository,
      SyncGuestProgressUseCase syncGuestProgressUseCase, SmsRetrieverHelper smsRetrieverHelper) {
    return new PhoneRegistrationViewModel(authRepository, syncGuestProgressUseCase, smsRetrieverHelper);
  }
}
