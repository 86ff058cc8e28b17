/*
 * Streams the learner's progress and recomputes it whenever the profile or either value in the
 * shared ProgressFilterStore changes. The three flows are combined first, and blank filter values
 * fall back to the profile: an empty language filter with target "es" resolves to "es".
 * flatMapLatest then switches to the repository's progress flow for the resolved language and
 * program, cancelling the previous one.
 */
package com.jalmeria.english.domain.usecase.progress

import com.jalmeria.english.domain.model.ProgressSnapshot
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.domain.repository.ProgressRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

class ObserveProgressUseCase @Inject constructor(
    private val progressRepository: ProgressRepository,
    private val onboardingRepository: OnboardingRepository,
    private val filterStore: ProgressFilterStore,
) {
    operator fun invoke(): Flow<ProgressSnapshot> =
        combine(
            onboardingRepository.getProfile(),
            filterStore.languageCode,
            filterStore.programTypeId,
        ) { profile, selected, programId ->
            Triple(profile, selected.ifBlank { profile.targetLanguageCode }, programId)
        }.flatMapLatest { (profile, languageCode, programId) ->
            val effectiveProgramId = programId.ifBlank { profile.activeProgramTypeId }
            // For PERSONAL_PSYCHOLOGIST and ATLAS_SEDUCTION the language filter is ignored and the
            // native language is queried instead.
            val effectiveLanguage = when (ProgramType.fromId(effectiveProgramId)) {
                ProgramType.PERSONAL_PSYCHOLOGIST,
                ProgramType.ATLAS_SEDUCTION,
                -> profile.nativeLanguageCode
                ProgramType.LANGUAGE_LEARNING -> languageCode
            }
            progressRepository.observeProgress(effectiveLanguage, effectiveProgramId)
        }
}
