/*
 * Stores and reads CEFR levels per language in two places: the profile's single level, tied to its
 * target language, and settings entries of the form language code, colon, level code.
 */
package com.jalmeria.english.domain.usecase.track

import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.repository.OnboardingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class SetLanguageLevelUseCase @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
    private val settingsDataStore: SettingsDataStore
) {
    suspend operator fun invoke(languageCode: String, level: CefrLevel) {
        val profile = onboardingRepository.getProfileOnce()
        // The profile level is overwritten even when languageCode is not the profile's target
        // language (callers open that language next), so a target without a track-level entry
        // keeps its level as one.
        onboardingRepository.saveProfile(profile.copy(level = level))
        val settings = settingsDataStore.settings.first()
        // For example, if the profile target is es and settings have no entry starting with es:,
        // kept is es followed by the old level code, read before the save above. If such an entry
        // exists, kept is null.
        val kept = "${profile.targetLanguageCode}:${profile.level.code}"
            .takeIf { settings.trackLevels.none { it.startsWith("${profile.targetLanguageCode}:") } }
        // Every entry for languageCode is dropped before the new one is added, so each language
        // keeps at most one entry, and languageCode joins the language tracks.
        settingsDataStore.edit { prefs ->
            prefs.setTrackLevels((settings.trackLevels + listOfNotNull(kept)).filterNot { it.startsWith("$languageCode:") }.toSet() + "$languageCode:${level.code}")
            prefs.setTracks(settings.languageTracks + languageCode)
        }
    }

    suspend fun levelFor(languageCode: String): CefrLevel {
        val settings = settingsDataStore.settings.first()
        // The prefix match is case-sensitive, but the profile comparison below ignores case. A
        // language with neither an entry nor the profile's target gets B1.
        val fromTracks = settings.trackLevels.firstOrNull { it.startsWith("$languageCode:") }?.substringAfter(':')
        if (fromTracks != null) return CefrLevel.fromCode(fromTracks)
        val profile = onboardingRepository.getProfileOnce()
        return if (profile.targetLanguageCode.equals(languageCode, true)) profile.level else CefrLevel.B1
    }
}
