/*
 * Holds a fixed set of languages and builds one speech and prompt profile for each, keyed by
 * language code. Code lookups come in two kinds: one returns null for an unknown code, the other
 * falls back to English, so callers choose between strict and lenient resolution. The four product
 * languages drive supportedProfiles, while the wider list backs all code lookups.
 */
package com.jalmeria.english.domain.language

object LanguageCatalog {
    val English = Language("en", "English", "English")
    val Spanish = Language("es", "Spanish", "Español")
    val Arabic = Language("ar", "Arabic", "العربية", rtl = true)
    val Russian = Language("ru", "Russian", "Русский")
    val French = Language("fr", "French", "Français")
    val German = Language("de", "German", "Deutsch")
    val Chinese = Language("zh", "Chinese", "中文")
    val Japanese = Language("ja", "Japanese", "日本語")
    val Korean = Language("ko", "Korean", "한국어")
    val Portuguese = Language("pt", "Portuguese", "Português")
    val Italian = Language("it", "Italian", "Italiano")
    val Hindi = Language("hi", "Hindi", "हिन्दी")
    val Turkish = Language("tr", "Turkish", "Türkçe")
    val Polish = Language("pl", "Polish", "Polski")
    val Dutch = Language("nl", "Dutch", "Nederlands")
    val Swedish = Language("sv", "Swedish", "Svenska")
    val Ukrainian = Language("uk", "Ukrainian", "Українська")
    val Hebrew = Language("he", "Hebrew", "עברית", rtl = true)
    val Persian = Language("fa", "Persian", "فارسی", rtl = true)

    /**
     * supportedProfiles returns profiles in exactly this order.
     */
    val productLanguages: List<Language> = listOf(English, Spanish, Arabic, Russian)

    val allLanguages: List<Language> = listOf(
        English, Spanish, Arabic, Russian,
        French, German, Chinese, Japanese, Korean, Portuguese,
        Italian, Hindi, Turkish, Polish, Dutch, Swedish, Ukrainian,
        Hebrew, Persian,
    )

    /**
     * Declared after the language vals because object properties initialize in declaration order,
     * and moving it higher would build profiles from null languages. If two entries shared a code,
     * associateBy would keep the last one.
     */
    private val profiles: Map<String, LanguageProfile> = listOf(
        defaultProfile(English, "en-US", "en"),
        defaultProfile(Spanish, "es-ES", "es"),
        defaultProfile(Arabic, "ar-SA", "ar"),
        defaultProfile(Russian, "ru-RU", "ru"),
        defaultProfile(French, "fr-FR", "fr"),
        defaultProfile(German, "de-DE", "de"),
        defaultProfile(Chinese, "zh-CN", "zh"),
        defaultProfile(Japanese, "ja-JP", "ja"),
        defaultProfile(Korean, "ko-KR", "ko"),
        defaultProfile(Portuguese, "pt-BR", "pt"),
        defaultProfile(Italian, "it-IT", "it"),
        defaultProfile(Hindi, "hi-IN", "hi"),
        defaultProfile(Turkish, "tr-TR", "tr"),
        defaultProfile(Polish, "pl-PL", "pl"),
        defaultProfile(Dutch, "nl-NL", "nl"),
        defaultProfile(Swedish, "sv-SE", "sv"),
        defaultProfile(Ukrainian, "uk-UA", "uk"),
        defaultProfile(Hebrew, "he-IL", "he"),
        defaultProfile(Persian, "fa-IR", "fa"),
    ).associateBy { it.language.code }

    // Pronunciation scoring is only available for English.
    private fun defaultProfile(language: Language, localeTag: String, promptKey: String): LanguageProfile =
        LanguageProfile(
            language,
            localeTag,
            localeTag,
            SpeechServiceType.GROQ_WHISPER,
            pronunciationService = if (language.code == "en") PronunciationServiceType.SPEECHACE else PronunciationServiceType.NONE,
            aiPromptKey = promptKey,
        )

    /**
     * Case-insensitive linear scan, so "AR" finds Arabic; codes outside allLanguages give null.
     */
    fun languageOrNull(code: String): Language? =
        allLanguages.firstOrNull { it.code.equals(code, ignoreCase = true) }

    /**
     * Never null: an unknown code such as "xx" resolves to English rather than failing.
     */
    fun requireLanguage(code: String): Language =
        languageOrNull(code) ?: English

    /**
     * Lowercases before the map lookup because the keys are the catalog's lowercase codes, so "RU"
     * returns the Russian profile.
     */
    fun profileOrNull(code: String): LanguageProfile? = profiles[code.lowercase()]

    /**
     * Falls back to the English profile; getValue cannot throw while "en" stays among the profile
     * keys.
     */
    fun requireProfile(code: String): LanguageProfile =
        profileOrNull(code) ?: profiles.getValue("en")

    /**
     * Yields only the four product profiles, even though profiles holds nineteen.
     */
    fun supportedProfiles(): List<LanguageProfile> = productLanguages.map { requireProfile(it.code) }
}
