/*
 * Application class that creates the schedule notification channels and starts the session manager
 * when the process starts. It also gives WorkManager Hilt's worker factory so workers can receive
 * injected dependencies.
 */
package com.jalmeria.english

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.jalmeria.english.data.schedule.ScheduleNotificationChannels
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class TutorApp : Hilt_TutorApp(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        ScheduleNotificationChannels.ensureCreated(this)
        EntryPointAccessors.fromApplication(this, SessionEntryPoint::class.java)
            .sessionManager()
            .start()
    }

    /**
     * workerFactory is injected during super.onCreate, so this getter must be read only after
     * that.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
