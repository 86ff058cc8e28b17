/*
 * Builds ScheduleReminderWorker from the runtime context and WorkerParameters plus four injected
 * collaborators: a ScheduleRepository, an AnalyticsTracker, the SettingsDataStore and a
 * VoiceAnnouncementTextBuilder. The assisted factory implementation calls get, which resolves each
 * provider and passes the results to newInstance. create only stores the providers, so nothing is
 * resolved until a worker is actually requested.
 */
package com.jalmeria.english.data.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.data.schedule.voice.VoiceAnnouncementTextBuilder;
import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.repository.ScheduleRepository;

import javax.inject.Provider;

public final class ScheduleReminderWorker_Factory {
  private final Provider<ScheduleRepository> repositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<VoiceAnnouncementTextBuilder> voiceTextBuilderProvider;

  public ScheduleReminderWorker_Factory(Provider<ScheduleRepository> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<VoiceAnnouncementTextBuilder> voiceTextBuilderProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.voiceTextBuilderProvider = voiceTextBuilderProvider;
  }

  public ScheduleReminderWorker get(Context appContext, WorkerParameters params) {
    // The providers are resolved in argument order each time a worker is built. Whether the
    // repository or the data store is shared between workers depends on the scope of their
    // bindings.
    return newInstance(appContext, params, repositoryProvider.get(), analyticsProvider.get(), settingsDataStoreProvider.get(), voiceTextBuilderProvider.get());
  }

  public static ScheduleReminderWorker_Factory create(
      Provider<ScheduleRepository> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<VoiceAnnouncementTextBuilder> voiceTextBuilderProvider) {
    return new ScheduleReminderWorker_Factory(repositoryProvider, analyticsProvider, settingsDataStoreProvider, voiceTextBuilderProvider);
  }

  /**
   * The argument order here must match the worker constructor exactly. Because newInstance is
   * static, callers that already hold resolved dependencies can use it without the providers.
   */
  public static ScheduleReminderWorker newInstance(Context appContext, WorkerParameters params,
      ScheduleRepository repository, AnalyticsTracker analytics,
      SettingsDataStore settingsDataStore, VoiceAnnouncementTextBuilder voiceTextBuilder) {
    return new ScheduleReminderWorker(appContext, params, repository, analytics, settingsDataStore, voiceTextBuilder);
  }
}
