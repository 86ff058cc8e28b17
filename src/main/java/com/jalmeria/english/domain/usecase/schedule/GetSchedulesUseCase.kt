/*
 * Streams a user's schedules from the repository, optionally narrowed to one language.
 */
package com.jalmeria.english.domain.usecase.schedule

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.repository.ScheduleRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetSchedulesUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    /**
     * Leaving language null passes a null code to the repository instead of a language code.
     */
    operator fun invoke(userId: String, language: Language? = null): Flow<List<Schedule>> =
        repository.observeSchedules(userId, language?.code)
}
