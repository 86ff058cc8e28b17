package com.jalmeria.english.domain.language

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LanguageRegistry @Inject constructor() {

    @Volatile
    private var cached: List<Language>? = null

    /** True when the last [load] failed and fell back to the offline list. */
    @Volatile
    var usedOfflineFallback: Boolean = false
        private set

    /** Codes of the languages shown as popular, in display order. */
    val popularCodes: List<String> = listOf(
        "en", "es", "fr", "de", "zh", "ja", "ko", "pt", "it", "ar", "ru", "hi"
    )

    val offlineFallback: List<Language> = LanguageCatalog.allLanguages

    /** Loads the language list (currently the embedded catalog). */
    suspend fun load(): List<Language> {
        // Once anything is cached, later calls return it without reloading, so the fallback flag
        // keeps its last value.
        cached?.let { return it }
        return runCatching {
            val languages = offlineFallback
            cached = languages
            usedOfflineFallback = false
            languages
        }.getOrElse {
            usedOfflineFallback = true
            cached = offlineFallback
            offlineFallback
        }
    }

    /** Synchronous access to whatever is currently cached (or the offline fallback). */
    fun peek(): List<Language> = cached ?: offlineFallback

    /**
     * The cached list is checked first; codes absent from it still resolve through
     * LanguageCatalog.
     */
    fun languageOrNull(code: String): Language? =
        peek().firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: LanguageCatalog.languageOrNull(code)

    /**
     * An unknown code yields LanguageCatalog.English rather than null.
     */
    fun requireLanguage(code: String): Language =
        languageOrNull(code) ?: LanguageCatalog.English

    /** Languages whose codes are in [popularCodes], in that order; missing ones are skipped. */
    fun popular(languages: List<Language> = peek()): List<Language> {
        // Keys are lowercased to match the lowercase popularCodes; with duplicate codes the last
        // entry wins.
        val byCode = languages.associateBy { it.code.lowercase() }
        return popularCodes.mapNotNull { byCode[it] }
    }

    /** Case-insensitive search on display name, native name and code. Empty query returns all. */
    fun search(query: String, languages: List<Language> = peek()): List<Language> {
        // A whitespace-only query counts as empty and returns every language.
        val q = query.trim().lowercase()
        if (q.isEmpty()) return languages
        return languages.filter { lang ->
            lang.displayName.lowercase().contains(q) ||
                lang.nativeName.lowercase().contains(q) ||
                lang.code.lowercase().contains(q)
        }
    }
}
