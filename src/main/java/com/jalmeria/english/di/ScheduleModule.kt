/*
 * Binds the schedule repository and the reminder scheduler interfaces to their implementations in
 * the app-wide singleton component, so domain code depends only on the interfaces.
 */
package com.jalmeria.english.di

import com.jalmeria.english.data.repository.ScheduleRepositoryImpl
import com.jalmeria.english.data.schedule.ScheduleWorkScheduler
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ScheduleModule {

    /**
     * Callers asking for ScheduleRepository get ScheduleRepositoryImpl; no instance is created
     * here.
     */
    @Binds
    abstract fun bindScheduleRepository(impl: ScheduleRepositoryImpl): ScheduleRepository

    /** Reminders are armed through WorkManager. */
    @Binds
    abstract fun bindScheduleNotificationScheduler(impl: ScheduleWorkScheduler): ScheduleNotificationScheduler
}
