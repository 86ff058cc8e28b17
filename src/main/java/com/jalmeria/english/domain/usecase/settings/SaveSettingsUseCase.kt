/*
 * Writes speech preferences through the settings store, one edit per call, and clamps rate and
 * pitch before they are stored.
 */
package com.jalmeria.english.domain.usecase.settings

import com.jalmeria.english.data.local.datastore.SettingsDataStore
import javax.inject.Inject

class SaveSettingsUseCase @Inject constructor(
    private val settingsDataStore: SettingsDataStore
) {
    suspend fun setVoiceForLanguage(languageCode: String, voiceId: String) {
        settingsDataStore.edit { it.setVoiceForLanguage(languageCode, voiceId) }
    }

    suspend fun setSpeechRateMultiplier(value: Float) {
        settingsDataStore.edit {
            // A rate of 3.0 is saved as 2.0, and a rate of 0.2 as 0.5.
            it.setSpeechRateMultiplier(value.coerceIn(0.5f, 2.0f))
        }
    }

    suspend fun setSpeechPitchPercent(value: Int) {
        settingsDataStore.edit {
            // A pitch of -80 is stored as -50.
            it.setSpeechPitchPercent(value.coerceIn(-50, 50))
        }
    }

    suspend fun setSpeechStyle(style: String) {
        settingsDataStore.edit { it.setSpeechStyle(style) }
    }
}
