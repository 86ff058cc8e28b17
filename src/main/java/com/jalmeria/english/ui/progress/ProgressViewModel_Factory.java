/*
 * Builds ProgressViewModel instances for the injector. The factory keeps one provider for each
 * constructor argument. Each get() call asks all four providers for a value and passes the
 * results, in constructor order, through newInstance to the ProgressViewModel constructor.
 * create() is the static way to wire the providers in. newInstance() builds a view model directly
 * from dependencies the caller has already resolved.
 */
package com.jalmeria.english.ui.progress;

import com.jalmeria.english.domain.usecase.auth.LogoutUseCase;
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase;
import com.jalmeria.english.domain.usecase.progress.ObserveProgressUseCase;
import com.jalmeria.english.domain.usecase.progress.ProgressFilterStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressViewModel_Factory implements Factory<ProgressViewModel> {
  private final Provider<ObserveProgressUseCase> observeProgressUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<ProgressFilterStore> filterStoreProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  public ProgressViewModel_Factory(
      Provider<ObserveProgressUseCase> observeProgressUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ProgressFilterStore> filterStoreProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider) {
    this.observeProgressUseCaseProvider = observeProgressUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.filterStoreProvider = filterStoreProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
  }

  @Override
  public ProgressViewModel get() {
    // Each provider is called once per get(), in the order of the constructor parameters. If any
    // provider throws, no view model is built.
    return newInstance(observeProgressUseCaseProvider.get(), logoutUseCaseProvider.get(), filterStoreProvider.get(), getProfileUseCaseProvider.get());
  }

  public static ProgressViewModel_Factory create(
      Provider<ObserveProgressUseCase> observeProgressUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ProgressFilterStore> filterStoreProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider) {
    // Only stores the providers. No dependency is resolved until get() is called.
    return new ProgressViewModel_Factory(observeProgressUseCaseProvider, logoutUseCaseProvider, filterStoreProvider, getProfileUseCaseProvider);
  }

  public static ProgressViewModel newInstance(ObserveProgressUseCase observeProgressUseCase,
      LogoutUseCase logoutUseCase, ProgressFilterStore filterStore,
      GetProfileUseCase getProfileUseCase) {
    return new ProgressViewModel(observeProgressUseCase, logoutUseCase, filterStore, getProfileUseCase);
  }
}
