/*
 * Fills the injected fields of an already constructed ForegroundAnnouncementService, because
 * Android creates services itself and constructor injection is not possible. injectMembers
 * resolves the text-to-speech service and the analytics tracker from their providers and writes
 * each one through a static helper. The helpers assign the fields directly, so those fields must
 * stay non-private and non-final.
 */
package com.jalmeria.english.data.schedule.voice;

import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.speech.TextToSpeechService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForegroundAnnouncementService_MembersInjector implements MembersInjector<ForegroundAnnouncementService> {
  private final Provider<TextToSpeechService> textToSpeechServiceProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public ForegroundAnnouncementService_MembersInjector(
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.textToSpeechServiceProvider = textToSpeechServiceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ForegroundAnnouncementService> create(
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ForegroundAnnouncementService_MembersInjector(textToSpeechServiceProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ForegroundAnnouncementService instance) {
    // Text-to-speech is assigned before analytics. Both fields stay unset until injectMembers has
    // run, so the service cannot rely on them before injection.
    injectTextToSpeechService(instance, textToSpeechServiceProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectTextToSpeechService(ForegroundAnnouncementService instance,
      TextToSpeechService textToSpeechService) {
    instance.textToSpeechService = textToSpeechService;
  }

  public static void injectAnalytics(ForegroundAnnouncementService instance,
      AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
