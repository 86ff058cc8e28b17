/*
 * Holds the progress filter as app-wide singleton state flows, starting at "en" and the
 * language-learning program, which ObserveProgressUseCase observes.
 */
package com.jalmeria.english.domain.usecase.progress

import com.jalmeria.english.domain.program.ProgramType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class ProgressFilterStore @Inject constructor() {
    val languageCode = MutableStateFlow("en")
    val programTypeId = MutableStateFlow(ProgramType.LANGUAGE_LEARNING.id)
}
