/*
 * Defines the app's navigation destinations as a closed set of singleton objects, each holding a
 * path string. Destinations that take an argument keep a template path with a brace placeholder
 * and offer a create function that builds the concrete path by string interpolation. Routes
 * without a placeholder have no create function, because their path is already concrete.
 */
package com.jalmeria.english.ui.navigation

/**
 * Every subclass is a data object, so each route has exactly one instance and a readable toString.
 */
sealed class Route(val path: String) {
    data object Splash : Route("splash")
    data object Onboarding : Route("onboarding")
    data object Login : Route("login")
    data object Register : Route("register")
    data object RegisterEmail : Route("register/email")
    data object RegisterPhone : Route("register/phone")
    data object ForgotPassword : Route("forgot_password")
    data object VoiceSelection : Route("voice_selection")
    data object Tracks : Route("tracks")
    data object Chat : Route("chat")
    data object Pronunciation : Route("pronunciation/{sessionId}") {
        /**
         * Fills the {sessionId} placeholder, so create(42) gives "pronunciation/42"; the literal
         * prefix here must match the template above.
         */
        fun create(sessionId: Long) = "pronunciation/$sessionId"
    }
    /**
     * Follows the same pattern as Pronunciation, so create(5) gives "takeaways/5".
     */
    data object Takeaways   : Route("takeaways/{sessionId}") { fun create(sessionId: Long) = "takeaways/$sessionId" }
    data object Progress : Route("progress")
    data object Settings : Route("settings")
    // "About the app" screen
    data object SettingsAbout : Route("settings/about")
    data object SettingsLearning : Route("settings/learning")
    data object SettingsNotifications : Route("settings/notifications")
    data object SettingsLanguages : Route("settings/languages")
    data object SettingsLanguageDetail : Route("settings/language/{langCode}") {
        /**
         * The code is inserted unescaped, so "en" gives "settings/language/en", while a value
         * containing "/" would add extra path segments.
         */
        fun create(langCode: String) = "settings/language/$langCode"
    }
    data object SettingsAddLanguage : Route("settings/add-language")
    data object SettingsAccount : Route("settings/account")
    data object SettingsData : Route("settings/data")
    data object SettingsSubscription : Route("settings/subscription")
    data object SettingsVoice : Route("settings/voice")
    data object SettingsInterface : Route("settings/interface")
    data object SettingsHelp : Route("settings/help")
    data object SettingsFaq : Route("settings/faq")
    data object DeleteAccount : Route("settings/delete-account")

    /** Soft Paywall. */
    data object SoftPaywall : Route("soft_paywall/{source}") {
        // source is a key string, inserted into the path as is.
        fun create(source: String = "onboarding") = "soft_paywall/$source"
    }

    /** Schedule: the list of scheduled notifications */
    data object ScheduleList : Route("schedule")

    /** Editing a notification. A null or blank [scheduleId] becomes "new". */
    data object ScheduleEdit : Route("schedule/edit/{scheduleId}") {
        fun create(scheduleId: String? = null): String {
            // takeIf with isNotBlank maps null, "" and "  " all to "new", so create() gives
            // "schedule/edit/new" and create("7") gives "schedule/edit/7".
            val id = scheduleId?.takeIf { it.isNotBlank() } ?: "new"
            return "schedule/edit/$id"
        }
    }
}
