/*
 * Builds VoiceSelectionViewModel instances from seven providers, one per constructor dependency.
 * The constructor and create() only store the providers. get() resolves all seven each time it is
 * called and passes them by position to newInstance, which invokes the view model constructor.
 * newInstance can also be called directly with ready-made dependencies.
 */
package com.jalmeria.english.ui.settings.voice;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.data.speech.FallbackTextToSpeechService;
import com.jalmeria.english.data.speech.TtsLogger;
import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.speech.TextToSpeechService;
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase;
import com.jalmeria.english.domain.usecase.settings.SaveSettingsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() yields a new view model. The speech services, logger and use cases inside it are
 * fresh or shared according to their own bindings.
 */
public final class VoiceSelectionViewModel_Factory implements Factory<VoiceSelectionViewModel> {
  private final Provider<TextToSpeechService> ttsProvider;

  private final Provider<SaveSettingsUseCase> saveSettingsProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<ObserveProfileUseCase> observeProfileProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<TtsLogger> loggerProvider;

  private final Provider<FallbackTextToSpeechService> fallbackProvider;

  /**
   * Providers are only stored here; nothing is resolved until get() runs.
   */
  public VoiceSelectionViewModel_Factory(Provider<TextToSpeechService> ttsProvider,
      Provider<SaveSettingsUseCase> saveSettingsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<ObserveProfileUseCase> observeProfileProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<TtsLogger> loggerProvider,
      Provider<FallbackTextToSpeechService> fallbackProvider) {
    this.ttsProvider = ttsProvider;
    this.saveSettingsProvider = saveSettingsProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.observeProfileProvider = observeProfileProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public VoiceSelectionViewModel get() {
    // Arguments are resolved left to right, so the speech service provider runs first and the
    // fallback provider last. An exception from any provider stops construction, and no view model
    // is returned.
    return newInstance(ttsProvider.get(), saveSettingsProvider.get(), settingsDataStoreProvider.get(), observeProfileProvider.get(), analyticsProvider.get(), loggerProvider.get(), fallbackProvider.get());
  }

  public static VoiceSelectionViewModel_Factory create(Provider<TextToSpeechService> ttsProvider,
      Provider<SaveSettingsUseCase> saveSettingsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<ObserveProfileUseCase> observeProfileProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<TtsLogger> loggerProvider,
      Provider<FallbackTextToSpeechService> fallbackProvider) {
    return new VoiceSelectionViewModel_Factory(ttsProvider, saveSettingsProvider, settingsDataStoreProvider, observeProfileProvider, analyticsProvider, loggerProvider, fallbackProvider);
  }

  /**
   * Parameter order must mirror the VoiceSelectionViewModel constructor, because both get() and
   * create() rely on this same positional order.
   */
  public static VoiceSelectionViewModel newInstance(TextToSpeechService tts,
      SaveSettingsUseCase saveSettings, SettingsDataStore settingsDataStore,
      ObserveProfileUseCase observeProfile, AnalyticsTracker analytics, TtsLogger logger,
      FallbackTextToSpeechService fallback) {
    return new VoiceSelectionViewModel(tts, saveSettings, settingsDataStore, observeProfile, analytics, logger, fallback);
  }
}
