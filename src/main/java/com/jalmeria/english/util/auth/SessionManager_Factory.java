/*
 * Builds a SessionManager from a TokenRepository and an AnalyticsTracker, each held behind a
 * provider. create wraps the providers, and get resolves both and passes them to newInstance.
 */
package com.jalmeria.english.util.auth;

import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.repository.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public SessionManager_Factory(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SessionManager get() {
    // The token repository is requested before the analytics tracker. Both are requested again on
    // every call, so each get builds a separate SessionManager.
    return newInstance(tokenRepositoryProvider.get(), analyticsProvider.get());
  }

  public static SessionManager_Factory create(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new SessionManager_Factory(tokenRepositoryProvider, analyticsProvider);
  }

  public static SessionManager newInstance(TokenRepository tokenRepository,
      AnalyticsTracker analytics) {
    return new SessionManager(tokenRepository, analytics);
  }
}
