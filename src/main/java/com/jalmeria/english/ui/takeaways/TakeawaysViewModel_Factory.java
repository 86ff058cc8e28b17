/*
 * Builds a TakeawaysViewModel from a SavedStateHandle and a GenerateTakeawaysUseCase, both taken
 * from providers held by the factory. The static create wraps the two providers, and get resolves
 * them and passes the results to newInstance, which calls the constructor directly.
 */
package com.jalmeria.english.ui.takeaways;

import androidx.lifecycle.SavedStateHandle;

import com.jalmeria.english.domain.usecase.takeaways.GenerateTakeawaysUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeawaysViewModel_Factory implements Factory<TakeawaysViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GenerateTakeawaysUseCase> generateTakeawaysUseCaseProvider;

  public TakeawaysViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GenerateTakeawaysUseCase> generateTakeawaysUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.generateTakeawaysUseCaseProvider = generateTakeawaysUseCaseProvider;
  }

  @Override
  public TakeawaysViewModel get() {
    // Both providers are asked again on every call, so each get returns a new view model. Whether
    // the handle and use case are shared between calls depends on how those providers are scoped.
    return newInstance(savedStateHandleProvider.get(), generateTakeawaysUseCaseProvider.get());
  }

  public static TakeawaysViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GenerateTakeawaysUseCase> generateTakeawaysUseCaseProvider) {
    return new TakeawaysViewModel_Factory(savedStateHandleProvider, generateTakeawaysUseCaseProvider);
  }

  public static TakeawaysViewModel newInstance(SavedStateHandle savedStateHandle,
      GenerateTakeawaysUseCase generateTakeawaysUseCase) {
    return new TakeawaysViewModel(savedStateHandle, generateTakeawaysUseCase);
  }
}
