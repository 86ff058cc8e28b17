/*
 * Holds a learner's language pair, CEFR level, interests, onboarding state and active program id,
 * and derives the program, study track, language settings and catalog profile from them. Derived
 * values are recomputed on each read, and each one branches on the active program: language
 * learning uses the target language, while the psychologist and atlas programs use the native
 * language.
 */
package com.jalmeria.english.domain.model

import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.language.UserLanguageSettings
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.program.StudyTrack

data class LearnerProfile(
    val nativeLanguageCode: String = "en",
    val targetLanguageCode: String = "en",
    val level: CefrLevel = CefrLevel.B1,
    val interests: Set<Interest> = emptySet(),
    val onboardingCompleted: Boolean = false,
    val activeProgramTypeId: String = ProgramType.LANGUAGE_LEARNING.id,
) {
    val activeProgram: ProgramType
        get() = ProgramType.fromId(activeProgramTypeId)

    val activeTrack: StudyTrack
        get() = when (activeProgram) {
            ProgramType.LANGUAGE_LEARNING -> StudyTrack.languageLearning(targetLanguageCode)
            ProgramType.PERSONAL_PSYCHOLOGIST -> StudyTrack.psychologist(nativeLanguageCode)
            ProgramType.ATLAS_SEDUCTION -> StudyTrack.atlas(nativeLanguageCode)
        }

    fun toLanguageSettings(): UserLanguageSettings = UserLanguageSettings(
        nativeLanguageCode = nativeLanguageCode,
        targetLanguageCode = when (activeProgram) {
            ProgramType.LANGUAGE_LEARNING -> targetLanguageCode
            ProgramType.PERSONAL_PSYCHOLOGIST,
            ProgramType.ATLAS_SEDUCTION,
            -> nativeLanguageCode
        },
        levelCode = level.code,
        interestIds = interests.map { it.name }.toSet(),
        programTypeId = activeProgramTypeId,
    )

    /**
     * Chooses the language code the same way as toLanguageSettings, then resolves it through the
     * catalog.
     */
    val targetProfile: LanguageProfile
        get() = LanguageCatalog.requireProfile(
            when (activeProgram) {
                ProgramType.LANGUAGE_LEARNING -> targetLanguageCode
                ProgramType.PERSONAL_PSYCHOLOGIST,
                ProgramType.ATLAS_SEDUCTION,
                -> nativeLanguageCode
            },
        )
}
