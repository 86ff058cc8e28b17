/*
 * Builds study tracks that pair one program with one language code. Each factory first checks the
 * code with LanguageCatalog.requireLanguage, then stores the catalog's code and a title made from
 * the catalog's names. For the psychologist and Atlas tracks, that code is the learner's native
 * language.
 */
package com.jalmeria.english.domain.program

import com.jalmeria.english.domain.language.LanguageCatalog

/**
 * Content track: one program × one study-language bucket.
 * Learning: one track per target language.
 * Psychologist: one track per native language (track language holds nativeLanguageCode).
 */
data class StudyTrack(
    val programType: ProgramType,
    val targetLanguageCode: String,
    val title: String,
) {
    /**
     * Joins program id and stored code, so a learning track stored with "es" gets the key
     * "language_learning|es". Tracks with the same program and code share a key even when their
     * titles differ.
     */
    val key: String get() = "${programType.id}|$targetLanguageCode"

    companion object {
        fun languageLearning(targetLanguageCode: String): StudyTrack {
            // Stores lang.code rather than the raw argument, so the track holds whatever code the
            // catalog returns.
            val lang = LanguageCatalog.requireLanguage(targetLanguageCode)
            return StudyTrack(
                programType = ProgramType.LANGUAGE_LEARNING,
                targetLanguageCode = lang.code,
                title = lang.displayName,
            )
        }

        fun psychologist(nativeLanguageCode: String): StudyTrack {
            val lang = LanguageCatalog.requireLanguage(nativeLanguageCode)
            return StudyTrack(
                programType = ProgramType.PERSONAL_PSYCHOLOGIST,
                targetLanguageCode = lang.code,
                title = "${ProgramType.PERSONAL_PSYCHOLOGIST.displayName} · ${lang.nativeName}",
            )
        }

        fun atlas(nativeLanguageCode: String): StudyTrack {
            val lang = LanguageCatalog.requireLanguage(nativeLanguageCode)
            return StudyTrack(
                programType = ProgramType.ATLAS_SEDUCTION,
                targetLanguageCode = lang.code,
                title = "Атлас · ${lang.nativeName}",
            )
        }
    }
}
