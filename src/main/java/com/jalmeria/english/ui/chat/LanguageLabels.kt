package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog

/** Maps catalog language codes to the labels the chat header shows. */
object LanguageLabels {
    /** The language's display name; a code not in [languages] is shown as the code itself. */
    fun labelForCode(code: String, languages: List<Language> = LanguageCatalog.allLanguages): String =
        languages.firstOrNull { it.code.equals(code, ignoreCase = true) }?.displayName
            ?: code.uppercase()
}
