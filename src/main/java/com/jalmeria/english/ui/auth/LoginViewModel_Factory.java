/*
 * Supplies LoginViewModel to Dagger from four providers: the login use case, the auth repository,
 * the guest-progress sync use case and the onboarding check use case. get() reads all four
 * providers on each call and passes the results to newInstance, which calls the constructor.
 * create() wraps the four providers in a new factory.
 */
package com.jalmeria.english.ui.auth;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.auth.LoginUseCase;
import com.jalmeria.english.domain.usecase.auth.ResolveNeedsOnboardingUseCase;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field keeps a provider rather than an object, so nothing is resolved until get() runs.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider;

  private final Provider<ResolveNeedsOnboardingUseCase> resolveNeedsOnboardingUseCaseProvider;

  public LoginViewModel_Factory(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<ResolveNeedsOnboardingUseCase> resolveNeedsOnboardingUseCaseProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncGuestProgressUseCaseProvider = syncGuestProgressUseCaseProvider;
    this.resolveNeedsOnboardingUseCaseProvider = resolveNeedsOnboardingUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read left to right in the constructor's parameter order, so any change to
    // LoginViewModel's constructor must be mirrored here, in create() and in newInstance.
    return newInstance(loginUseCaseProvider.get(), authRepositoryProvider.get(), syncGuestProgressUseCaseProvider.get(), resolveNeedsOnboardingUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncGuestProgressUseCase> syncGuestProgressUseCaseProvider,
      Provider<ResolveNeedsOnboardingUseCase> resolveNeedsOnboardingUseCaseProvider) {
    return new LoginViewModel_Factory(loginUseCaseProvider, authRepositoryProvider, syncGuestProgressUseCaseProvider, resolveNeedsOnboardingUseCaseProvider);
  }

  /**
   * Builds the view model from ready objects. It is also the single place where arguments reach
   * the constructor, so get() and direct callers stay consistent.
   */
  public static LoginViewModel newInstance(LoginUseCase loginUseCase,
      AuthRepository authRepository, SyncGuestProgressUseCase syncGuestProgressUseCase,
      ResolveNeedsOnboardingUseCase resolveNeedsOnboardingUseCase) {
    return new LoginViewModel(loginUseCase, authRepository, syncGuestProgressUseCase, resolveNeedsOnboardingUseCase);
  }
}
