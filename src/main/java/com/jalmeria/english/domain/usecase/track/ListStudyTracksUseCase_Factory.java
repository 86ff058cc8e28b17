/*
 * Builds ListStudyTracksUseCase instances for Dagger from a provider of OnboardingRepository.
 * get() fetches a repository from the provider on each call and passes it through newInstance to
 * the constructor. create() wraps a provider in a new factory, and newInstance builds one directly
 * from a repository.
 */
package com.jalmeria.english.domain.usecase.track;

import com.jalmeria.english.domain.repository.OnboardingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListStudyTracksUseCase_Factory implements Factory<ListStudyTracksUseCase> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  public ListStudyTracksUseCase_Factory(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
  }

  @Override
  public ListStudyTracksUseCase get() {
    return newInstance(onboardingRepositoryProvider.get());
  }

  public static ListStudyTracksUseCase_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    return new ListStudyTracksUseCase_Factory(onboardingRepositoryProvider);
  }

  public static ListStudyTracksUseCase newInstance(OnboardingRepository onboardingRepository) {
    return new ListStudyTracksUseCase(onboardingRepository);
  }
}
