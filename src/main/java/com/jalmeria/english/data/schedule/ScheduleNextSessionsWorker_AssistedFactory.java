/*
 * Assisted factory through which Hilt's WorkManager integration builds ScheduleNextSessionsWorker
 * from context and parameters.
 */
package com.jalmeria.english.data.schedule;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ScheduleNextSessionsWorker_AssistedFactory extends WorkerAssistedFactory<ScheduleNextSessionsWorker> {}
