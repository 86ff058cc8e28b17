/*
 * Builds SettingsViewModel instances for the dependency graph from ten providers held by one
 * factory object. The constructor and create() only store the providers. get() resolves each one
 * at call time and hands the results to newInstance, which calls the view model constructor
 * directly. Callers that already hold the ten dependencies can call newInstance without a factory.
 */
package com.jalmeria.english.ui.settings;

import android.content.Context;

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore;
import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.data.local.db.dao.MessageDao;
import com.jalmeria.english.data.local.db.dao.MistakeDao;
import com.jalmeria.english.data.local.db.dao.SessionDao;
import com.jalmeria.english.data.speech.TtsCacheManager;
import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.language.LanguageRegistry;
import com.jalmeria.english.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call builds a new view model. Whether the dependencies inside it are shared or fresh
 * depends on how each provider's own binding is scoped.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OnboardingProgressDataStore> progressStoreProvider;

  private final Provider<TtsCacheManager> ttsCacheManagerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<LanguageRegistry> languageRegistryProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MistakeDao> mistakeDaoProvider;

  /**
   * The ten providers must come in the same order as the view model's constructor parameters,
   * because get() forwards their values by position through newInstance.
   */
  public SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<TtsCacheManager> ttsCacheManagerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<LanguageRegistry> languageRegistryProvider, Provider<SessionDao> sessionDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<MistakeDao> mistakeDaoProvider) {
    // Providers are stored without calling get(), so a dependency that cannot be built only fails
    // later, when get() runs.
    this.contextProvider = contextProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.progressStoreProvider = progressStoreProvider;
    this.ttsCacheManagerProvider = ttsCacheManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.languageRegistryProvider = languageRegistryProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.mistakeDaoProvider = mistakeDaoProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Java evaluates arguments left to right, so the context provider is resolved first and the
    // mistake DAO provider last. If, say, the fifth provider throws, the first four have already
    // been resolved and no view model is returned.
    return newInstance(contextProvider.get(), settingsDataStoreProvider.get(), authRepositoryProvider.get(), progressStoreProvider.get(), ttsCacheManagerProvider.get(), analyticsProvider.get(), languageRegistryProvider.get(), sessionDaoProvider.get(), messageDaoProvider.get(), mistakeDaoProvider.get());
  }

  /**
   * Wraps the ten providers without resolving any of them. Nothing is built until get() is
   * called.
   */
  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OnboardingProgressDataStore> progressStoreProvider,
      Provider<TtsCacheManager> ttsCacheManagerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<LanguageRegistry> languageRegistryProvider, Provider<SessionDao> sessionDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<MistakeDao> mistakeDaoProvider) {
    return new SettingsViewModel_Factory(contextProvider, settingsDataStoreProvider, authRepositoryProvider, progressStoreProvider, ttsCacheManagerProvider, analyticsProvider, languageRegistryProvider, sessionDaoProvider, messageDaoProvider, mistakeDaoProvider);
  }

  /**
   * Parameter order must match the SettingsViewModel constructor. The ten parameter types all
   * differ, so a mismatch fails to compile rather than passing a wrong dependency.
   */
  public static SettingsViewModel newInstance(Context context,
      SettingsDataStore settingsDataStore, AuthRepository authRepository,
      OnboardingProgressDataStore progressStore, TtsCacheManager ttsCacheManager,
      AnalyticsTracker analytics, LanguageRegistry languageRegistry, SessionDao sessionDao,
      MessageDao messageDao, MistakeDao mistakeDao) {
    return new SettingsViewModel(context, settingsDataStore, authRepository, progressStore, ttsCacheManager, analytics, languageRegistry, sessionDao, messageDao, mistakeDao);
  }
}
