/*
 * Builds ScheduleNextSessionsWorker by combining the runtime context and WorkerParameters with an
 * AuthRepository and a ScheduleNextSessionsUseCase taken from providers. get resolves the
 * providers when it is called and hands everything to newInstance, the single place where the
 * constructor runs. create is the static entry used when the graph is wired, and it only stores
 * the providers.
 */
package com.jalmeria.english.data.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.schedule.ScheduleNextSessionsUseCase;

import javax.inject.Provider;

public final class ScheduleNextSessionsWorker_Factory {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ScheduleNextSessionsUseCase> scheduleNextSessionsProvider;

  public ScheduleNextSessionsWorker_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ScheduleNextSessionsUseCase> scheduleNextSessionsProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.scheduleNextSessionsProvider = scheduleNextSessionsProvider;
  }

  public ScheduleNextSessionsWorker get(Context appContext, WorkerParameters params) {
    // The providers are read on every call rather than once at construction, so the scope of their
    // bindings decides whether workers share these instances.
    return newInstance(appContext, params, authRepositoryProvider.get(), scheduleNextSessionsProvider.get());
  }

  public static ScheduleNextSessionsWorker_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ScheduleNextSessionsUseCase> scheduleNextSessionsProvider) {
    return new ScheduleNextSessionsWorker_Factory(authRepositoryProvider, scheduleNextSessionsProvider);
  }

  public static ScheduleNextSessionsWorker newInstance(Context appContext, WorkerParameters params,
      AuthRepository authRepository, ScheduleNextSessionsUseCase scheduleNextSessions) {
    return new ScheduleNextSessionsWorker(appContext, params, authRepository, scheduleNextSessions);
  }
}
