/*
 * Builds PronunciationViewModel instances for the injector from five providers, one of which
 * supplies the SavedStateHandle. Each get() call asks every provider for a value and hands the
 * results, in constructor order, through newInstance to the constructor. create() wires the
 * providers in. newInstance() builds directly from dependencies that are already resolved.
 */
package com.jalmeria.english.ui.pronunciation;

import androidx.lifecycle.SavedStateHandle;

import com.jalmeria.english.domain.speech.PronunciationAssessmentService;
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase;
import com.jalmeria.english.domain.usecase.pronunciation.AssessPronunciationUseCase;
import com.jalmeria.english.ui.speech.AudioRecorderManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PronunciationViewModel_Factory implements Factory<PronunciationViewModel> {
  /**
   * This provider is read on every get() call, so the handle is resolved once per view model
   * built, not once per factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AssessPronunciationUseCase> assessPronunciationUseCaseProvider;

  private final Provider<AudioRecorderManager> audioRecorderManagerProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private final Provider<PronunciationAssessmentService> pronunciationAssessmentServiceProvider;

  public PronunciationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AssessPronunciationUseCase> assessPronunciationUseCaseProvider,
      Provider<AudioRecorderManager> audioRecorderManagerProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<PronunciationAssessmentService> pronunciationAssessmentServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.assessPronunciationUseCaseProvider = assessPronunciationUseCaseProvider;
    this.audioRecorderManagerProvider = audioRecorderManagerProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.pronunciationAssessmentServiceProvider = pronunciationAssessmentServiceProvider;
  }

  @Override
  public PronunciationViewModel get() {
    // Providers are called in the order of the constructor parameters. If any of them throws, no
    // view model is created.
    return newInstance(savedStateHandleProvider.get(), assessPronunciationUseCaseProvider.get(), audioRecorderManagerProvider.get(), getProfileUseCaseProvider.get(), pronunciationAssessmentServiceProvider.get());
  }

  public static PronunciationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AssessPronunciationUseCase> assessPronunciationUseCaseProvider,
      Provider<AudioRecorderManager> audioRecorderManagerProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<PronunciationAssessmentService> pronunciationAssessmentServiceProvider) {
    // Only stores the five providers. Nothing is resolved until get() runs.
    return new PronunciationViewModel_Factory(savedStateHandleProvider, assessPronunciationUseCaseProvider, audioRecorderManagerProvider, getProfileUseCaseProvider, pronunciationAssessmentServiceProvider);
  }

  public static PronunciationViewModel newInstance(SavedStateHandle savedStateHandle,
      AssessPronunciationUseCase assessPronunciationUseCase,
      AudioRecorderManager audioRecorderManager, GetProfileUseCase getProfileUseCase,
      PronunciationAssessmentService pronunciationAssessmentService) {
    // Bypasses the providers, so the caller must pass every dependency, including the saved-state
    // handle, already built.
    return new PronunciationViewModel(savedStateHandle, assessPronunciationUseCase, audioRecorderManager, getProfileUseCase, pronunciationAssessmentService);
  }
}
