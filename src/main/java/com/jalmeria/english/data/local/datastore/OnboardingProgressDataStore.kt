/*
 * Keeps the onboarding draft in its own preferences store and exposes it as one OnboardingProgress
 * flow that fills absent keys with defaults. Each setter is a single edit of one or two keys. The
 * level map is flattened to a set of "code:level" strings and parsed back by toLevelsMap.
 * markOnboarded finishes at step 7, and clear() returns every field to its default.
 */
package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Per-step onboarding **progress** (current step + draft selections).
 */
private val Context.onboardingDataStore by preferencesDataStore(name = "onboarding_progress")

@Singleton
class OnboardingProgressDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // An absent step reads as 1 even though setStep accepts 0; the guest flag lives in this store,
    // apart from AuthDataStore's key of the same name.
    val progress: Flow<OnboardingProgress> = context.onboardingDataStore.data
        .map { prefs ->
            OnboardingProgress(
                prefs[Keys.currentStep] ?: 1,
                prefs[Keys.nativeLanguage],
                prefs[Keys.targets] ?: emptySet(),
                (prefs[Keys.levels] ?: emptySet()).toLevelsMap(),
                prefs[Keys.interests] ?: emptySet(),
                prefs[Keys.isGuest] ?: false,
                prefs[Keys.firstDialogueDone] ?: false,
                prefs[Keys.onboarded] ?: false,
            )
        }

    // Clamped to 0..7, so 9 is stored as 7 and -2 as 0.
    suspend fun setStep(step: Int) {
        context.onboardingDataStore.edit { it[Keys.currentStep] = step.coerceIn(0, 7) }
    }

    suspend fun setNativeLanguage(code: String) {
        context.onboardingDataStore.edit { it[Keys.nativeLanguage] = code }
    }

    suspend fun setTargetLanguages(codes: Set<String>) {
        context.onboardingDataStore.edit { it[Keys.targets] = codes }
    }

    // Read and write happen in one edit, so concurrent calls for different languages both land.
    // With {"en:B1"}, setLevel("es","A2") gives {"en:B1","es:A2"}; a later setLevel("en","C1")
    // replaces en's entry.
    suspend fun setLevel(langCode: String, levelCode: String) {
        context.onboardingDataStore.edit { prefs ->
            val current = prefs[Keys.levels].orEmpty().toLevelsMap().toMutableMap()
            current[langCode] = levelCode
            prefs[Keys.levels] = current.map { "${it.key}:${it.value}" }.toSet()
        }
    }

    // Replaces the whole set, dropping languages absent from the map; an empty map clears all
    // levels.
    suspend fun setLevels(levels: Map<String, String>) {
        context.onboardingDataStore.edit { prefs ->
            prefs[Keys.levels] = levels.map { "${it.key}:${it.value}" }.toSet()
        }
    }

    suspend fun setInterests(ids: Set<String>) {
        context.onboardingDataStore.edit { it[Keys.interests] = ids }
    }

    suspend fun setGuest(guest: Boolean) {
        context.onboardingDataStore.edit { it[Keys.isGuest] = guest }
    }

    suspend fun setFirstDialogueDone(done: Boolean) {
        context.onboardingDataStore.edit { it[Keys.firstDialogueDone] = done }
    }

    // Step 7 is also setStep's upper bound, so the finished state sits at the last step.
    suspend fun markOnboarded() {
        context.onboardingDataStore.edit {
            it[Keys.onboarded] = true
            it[Keys.currentStep] = 7
        }
    }

    suspend fun clear() {
        context.onboardingDataStore.edit { it.clear() }
    }

    private object Keys {
        val currentStep = intPreferencesKey("current_step")
        val nativeLanguage = stringPreferencesKey("native_language")
        val targets = stringSetPreferencesKey("target_languages")
        val levels = stringSetPreferencesKey("levels_by_lang") // "en:B1"
        val interests = stringSetPreferencesKey("interests")
        val isGuest = booleanPreferencesKey("is_guest")
        val firstDialogueDone = booleanPreferencesKey("first_dialogue_done")
        val onboarded = booleanPreferencesKey("onboarded")
    }

    // Splits at the first colon only, so "en:B1" gives en to B1; an entry without a colon is
    // dropped rather than failing the flow.
    private fun Set<String>.toLevelsMap(): Map<String, String> = mapNotNull { entry ->
        val parts = entry.split(":", limit = 2)
        if (parts.size == 2) parts[0] to parts[1] else null
    }.toMap()
}
