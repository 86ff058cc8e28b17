/*
 * Implements the reminder worker's assisted factory by sending the runtime context and
 * WorkerParameters to ScheduleReminderWorker_Factory, which supplies the four injected
 * collaborators. Both static creators wrap a single new implementation in an InstanceFactory, so
 * every lookup returns that same factory object.
 */
package com.jalmeria.english.data.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScheduleReminderWorker_AssistedFactory_Impl implements ScheduleReminderWorker_AssistedFactory {
  private final ScheduleReminderWorker_Factory delegateFactory;

  ScheduleReminderWorker_AssistedFactory_Impl(ScheduleReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduleReminderWorker create(Context appContext, WorkerParameters params) {
    // Each call builds a new worker, since the delegate always calls the constructor through
    // newInstance.
    return delegateFactory.get(appContext, params);
  }

  public static Provider<ScheduleReminderWorker_AssistedFactory> create(
      ScheduleReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ScheduleReminderWorker_AssistedFactory> createFactoryProvider(
      ScheduleReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
