/*
 * Lets code that Hilt does not inject fetch the AnalyticsTracker held by the application-wide
 * SingletonComponent.
 */
package com.jalmeria.english.ui.schedule

import com.jalmeria.english.domain.analytics.AnalyticsTracker
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ScheduleAnalyticsEntryPoint {
    fun analytics(): AnalyticsTracker
}
