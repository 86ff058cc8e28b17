/*
 * Holds what a progress screen needs: a progress snapshot, the language and program catalogs, and
 * the selected language and program.
 */
package com.jalmeria.english.ui.progress

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.ProgressSnapshot
import com.jalmeria.english.domain.program.ProgramCatalog
import com.jalmeria.english.domain.program.ProgramType

data class ProgressUiState(
    val snapshot: ProgressSnapshot = ProgressSnapshot(emptyList(), emptyList(), emptyList(), emptyList(), 0, 0, 0f),
    val languages: List<Language> = LanguageCatalog.allLanguages,
    val programs: List<ProgramType> = ProgramCatalog.all,
    val languageCode: String = "en",
    val programTypeId: String = ProgramType.LANGUAGE_LEARNING.id,
    val showsCefrProgress: Boolean = true,
    val usesTargetLanguage: Boolean = true
)
