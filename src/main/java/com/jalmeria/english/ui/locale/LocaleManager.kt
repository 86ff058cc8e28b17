/*
 * Applies a UI language in one of two ways: app-wide through AppCompat's per-app locales, or by
 * returning a Context whose configuration carries the locale. Every entry point passes the code
 * through LanguageCatalog.requireLanguage and uses only the code or rtl value it returns.
 */
package com.jalmeria.english.ui.locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import com.jalmeria.english.domain.language.LanguageCatalog

import java.util.Locale

object LocaleManager {
    fun applyUiLanguage(languageCode: String) {
        val validCode = LanguageCatalog.requireLanguage(languageCode).code
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(validCode),
        )
    }

    fun wrap(
        context: Context,
        languageCode: String,
    ): Context {
        val tag = LanguageCatalog.requireLanguage(languageCode).code
        val locale = Locale.forLanguageTag(tag)
        // This also changes the process-wide default Locale, which affects formatting everywhere,
        // not only the returned context.
        Locale.setDefault(locale)
        // The current configuration is copied so that only the locale changes and all other
        // settings are kept.
        val config = Configuration(context.resources.configuration)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    fun isRtl(languageCode: String): Boolean =
        LanguageCatalog.requireLanguage(languageCode).rtl

    fun recreateIfNeeded(activity: Activity) {
        // The activity is recreated every time it is called, without comparing locales.
        activity.recreate()
    }
}
