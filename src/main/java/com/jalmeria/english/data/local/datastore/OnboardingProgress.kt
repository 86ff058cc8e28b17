/*
 * Draft onboarding state emitted by OnboardingProgressDataStore; its defaults equal the store's
 * fallbacks for absent keys, and levelsByLang maps a language code to a level name.
 */
package com.jalmeria.english.data.local.datastore

data class OnboardingProgress(
    val currentStep: Int = 1,
    val nativeLanguageCode: String? = null,
    val targetLanguageCodes: Set<String> = emptySet(),
    val levelsByLang: Map<String, String> = emptyMap(),       // code -> level name
    val interestIds: Set<String> = emptySet(),
    val isGuest: Boolean = false,
    val firstDialogueDone: Boolean = false,
    val onboarded: Boolean = false,
)
