/*
 * Holds the onboarding flow's state: language, level and interest choices plus flags for progress
 * and pending navigation to login or the paywall.
 */
package com.jalmeria.english.ui.onboarding

import com.jalmeria.english.domain.language.Language
import java.util.Locale

data class OnboardingUiState(
    val ready: Boolean = false,
    val splashDone: Boolean = false,
    val currentStep: Int = 0,
    val languages: List<Language> = emptyList(),
    val usedOfflineFallback: Boolean = false,
    val nativeLanguageCode: String = Locale.getDefault().language.ifBlank { "en" },
    val targetLanguageCodes: Set<String> = emptySet(),
    val levelsByLang: Map<String, String> = emptyMap(),
    val interests: Set<String> = emptySet(),
    val isGuest: Boolean = false,
    val onboarded: Boolean = false,
    val finished: Boolean = false,
    val goToLogin: Boolean = false,
    val goToPaywall: Boolean = false,
)
