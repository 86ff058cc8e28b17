/*
 * Implements the worker's assisted factory by passing the two runtime arguments, the application
 * context and the worker parameters, on to ScheduleNextSessionsWorker_Factory, which adds the
 * injected dependencies. The static create methods wrap one new implementation in an
 * InstanceFactory, so the graph holds a single factory object; the two methods differ only in
 * which Provider type they return.
 */
package com.jalmeria.english.data.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScheduleNextSessionsWorker_AssistedFactory_Impl implements ScheduleNextSessionsWorker_AssistedFactory {
  private final ScheduleNextSessionsWorker_Factory delegateFactory;

  ScheduleNextSessionsWorker_AssistedFactory_Impl(ScheduleNextSessionsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduleNextSessionsWorker create(Context appContext, WorkerParameters params) {
    // Each call yields a fresh worker, because delegateFactory.get always invokes the worker
    // constructor.
    return delegateFactory.get(appContext, params);
  }

  public static Provider<ScheduleNextSessionsWorker_AssistedFactory> create(
      ScheduleNextSessionsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleNextSessionsWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ScheduleNextSessionsWorker_AssistedFactory> createFactoryProvider(
      ScheduleNextSessionsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleNextSessionsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
