/*
 * Registers the reminder worker's assisted factory in the string-keyed worker factory map. The key
 * has to match the worker's fully qualified class name for the lookup to succeed.
 */
package com.jalmeria.english.data.schedule;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ScheduleReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.jalmeria.english.data.schedule.ScheduleReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ScheduleReminderWorker_AssistedFactory factory);
}
