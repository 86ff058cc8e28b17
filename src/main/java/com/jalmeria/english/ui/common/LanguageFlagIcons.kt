/*
 * Resolves a language code to a flag drawable id by matching it, case-insensitively, against a
 * fixed set of two-letter codes. The fallback variant gives a generic language icon when no flag
 * matches, so its callers always get an image.
 */
package com.jalmeria.english.ui.common

import com.jalmeria.english.R

/** Maps language codes to flag drawables. */
object LanguageFlagIcons {
    /**
     * The code is lowercased first, so "EN" and "en" give the same flag. Region-tagged codes such
     * as "en-US" match no branch and return null.
     */
    fun flagResOrNull(languageCode: String): Int? =
        when (languageCode.lowercase()) {
            "en" -> R.drawable.ic_flag_en
            "fa" -> R.drawable.ic_flag_fa
            "ar" -> R.drawable.ic_flag_ar
            "he" -> R.drawable.ic_flag_he
            "hi" -> R.drawable.ic_flag_hi
            "tr" -> R.drawable.ic_flag_tr
            "es" -> R.drawable.ic_flag_es
            "fr" -> R.drawable.ic_flag_fr
            "de" -> R.drawable.ic_flag_de
            "pt" -> R.drawable.ic_flag_pt
            "ru" -> R.drawable.ic_flag_ru
            "it" -> R.drawable.ic_flag_it
            "zh" -> R.drawable.ic_flag_zh
            "ja" -> R.drawable.ic_flag_ja
            "ko" -> R.drawable.ic_flag_ko
            "nl" -> R.drawable.ic_flag_nl
            "sv" -> R.drawable.ic_flag_sv
            "pl" -> R.drawable.ic_flag_pl
            "uk" -> R.drawable.ic_flag_uk
            else -> null
        }

    fun flagResOrFallback(languageCode: String): Int =
        flagResOrNull(languageCode) ?: R.drawable.ic_track_language
}
