/*
 * Builds SwitchStudyTrackUseCase instances for Dagger from a provider of OnboardingRepository.
 * get() pulls a repository from that provider on every call and hands it to newInstance, which
 * calls the constructor. create() wraps a provider in a new factory instance.
 */
package com.jalmeria.english.domain.usecase.track;

import com.jalmeria.english.domain.repository.OnboardingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchStudyTrackUseCase_Factory implements Factory<SwitchStudyTrackUseCase> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  public SwitchStudyTrackUseCase_Factory(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
  }

  @Override
  public SwitchStudyTrackUseCase get() {
    return newInstance(onboardingRepositoryProvider.get());
  }

  public static SwitchStudyTrackUseCase_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider) {
    return new SwitchStudyTrackUseCase_Factory(onboardingRepositoryProvider);
  }

  /**
   * Direct construction path; get() also goes through here.
   */
  public static SwitchStudyTrackUseCase newInstance(OnboardingRepository onboardingRepository) {
    return new SwitchStudyTrackUseCase(onboardingRepository);
  }
}
