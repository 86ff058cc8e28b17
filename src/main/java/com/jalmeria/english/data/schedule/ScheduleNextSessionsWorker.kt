/*
 * Rebuilds the signed-in user's upcoming lesson sessions as a background WorkManager job. Dagger
 * assisted injection supplies the repository and use case, while WorkManager supplies the context
 * and parameters.
 */
package com.jalmeria.english.data.schedule

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.schedule.ScheduleNextSessionsUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first

class ScheduleNextSessionsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val authRepository: AuthRepository,
    private val scheduleNextSessions: ScheduleNextSessionsUseCase,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Reads only the first emitted user. With nobody signed in, the job ends as success, so
        // WorkManager schedules no retry.
        val userId = authRepository.currentUser.first()?.id ?: return Result.success()
        // Regenerate the upcoming sessions for the next 30 days.
        scheduleNextSessions.regenerateAll(userId, 30)
        return Result.success()
    }
}
