/*
 * Builds GetActiveTrackUseCase instances for Dagger from a provider of OnboardingRepository. get()
 * asks that provider for a repository and passes it to newInstance, which calls the constructor.
 * create() wraps a provider in a new factory, and newInstance lets callers skip the provider
 * entirely.
 */
package com.jalmeria.english.domain.usecase.track;

import com.jalmeria.english.domain.repository.OnboardingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetActiveTrackUseCase_Factory implements Factory<GetActiveTrackUseCase> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  public GetActiveTrackUseCase_Factory(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
  }

  @Override
  public GetActiveTrackUseCase get() {
    // The provider is read on every call, so whether repositories are shared depends on that
    // provider's scope.
    return newInstance(onboardingRepositoryProvider.get());
  }

  public static GetActiveTrackUseCase_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    return new GetActiveTrackUseCase_Factory(onboardingRepositoryProvider);
  }

  public static GetActiveTrackUseCase newInstance(OnboardingRepository onboardingRepository) {
    return new GetActiveTrackUseCase(onboardingRepository);
  }
}
