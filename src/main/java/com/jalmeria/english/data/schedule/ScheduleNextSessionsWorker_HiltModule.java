/*
 * Registers the worker's assisted factory in the string-keyed worker factory map. The key must
 * equal the worker's fully qualified class name, or the factory is not found when that worker is
 * requested.
 */
package com.jalmeria.english.data.schedule;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ScheduleNextSessionsWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ScheduleNextSessionsWorker_AssistedFactory factory);
}
