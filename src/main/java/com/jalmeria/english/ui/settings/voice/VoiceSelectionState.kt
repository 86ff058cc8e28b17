/*
 * Immutable state for choosing a voice: the voice list, selected and previewing ids, search text,
 * gender filter and target language.
 */
package com.jalmeria.english.ui.settings.voice

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.VoiceProfile

/**
 * By default it starts loading with no voices, selection or error, targeting English with the All
 * filter and both offline flags off.
 */
data class VoiceSelectionState(
    val voices: List<VoiceProfile> = emptyList(),
    val selectedVoiceId: String? = null,
    val previewingVoiceId: String? = null,
    val loading: Boolean = true,
    val error: String? = null,
    val query: String = "",
    val genderFilter: VoiceGenderFilter = VoiceGenderFilter.All,
    val targetLanguage: Language = LanguageCatalog.English,
    val offlineBanner: Boolean = false,
    val offlineSnack: Boolean = false
)
