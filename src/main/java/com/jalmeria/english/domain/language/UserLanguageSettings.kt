package com.jalmeria.english.domain.language

/**
 * The user's language settings: native and target language, level, interests,
 * program type, voice and reminder preferences.
 */
data class UserLanguageSettings(
    val nativeLanguageCode: String,
    val targetLanguageCode: String,
    val levelCode: String,
    val interestIds: Set<String> = emptySet(),
    val programTypeId: String = "language_learning",
    val selectedVoiceId: String? = null,
    val defaultReminderMinutes: Int = 10,
    val notificationsEnabled: Boolean = true,
) {
    /**
     * These getters are derived from the codes on every access and, being outside the constructor,
     * are not part of equals, hashCode or toString.
     */
    val nativeLanguage: Language get() = LanguageCatalog.requireLanguage(nativeLanguageCode)
    val targetLanguage: Language get() = LanguageCatalog.requireLanguage(targetLanguageCode)
    val targetProfile: LanguageProfile get() = LanguageCatalog.requireProfile(targetLanguageCode)
}
