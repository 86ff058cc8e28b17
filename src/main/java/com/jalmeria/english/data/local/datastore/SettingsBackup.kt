/*
 * Turns TutorSettings into a versioned, serializable snapshot and back into store writes.
 * fromSettings copies every field, writing enums as their names and sets as sorted lists, and
 * encode and decode move the snapshot to and from pretty JSON. applyBackup pushes a decoded
 * snapshot through the MutablePrefs setters. On the way it clamps numbers, replaces blanks and
 * maps unknown enum names to defaults, so a hand-edited file still yields usable values. The field
 * defaults equal SettingsDataStore's fallbacks for absent keys.
 */
package com.jalmeria.english.data.local.datastore

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * JSON snapshot of the user's settings, tagged with a format [version].
 */
@Serializable
data class SettingsBackup(
    val version: Int = CURRENT_VERSION,
    val exportedAtMs: Long = 0L,
    val email: String = "",
    val uiLanguageCode: String = "en",
    val theme: String = "System",
    val fontSize: String = "Medium",
    val ttsSound: Boolean = true,
    val micVibration: Boolean = true,
    val aiDifficulty: String = "Balanced",
    val speechRate: String = "Normal",
    val enAccent: String = "US",
    val autocorrect: String = "Soft",
    val reminders: Boolean = false,
    val dailyGoalMin: Int = 10,
    val aiVoiceId: String = "default",
    val micSensitivity: Float = 0.5f,
    val pushMaster: Boolean = true,
    val pushPractice: Boolean = true,
    val pushStreak: Boolean = true,
    val pushProduct: Boolean = false,
    val quietHoursStart: String = "22:00",
    val quietHoursEnd: String = "08:00",
    val analyticsEnabled: Boolean = true,
    val aiPersonalization: Boolean = true,
    val showPsychologist: Boolean = true,
    val atlasAgeConfirmed: Boolean = false,
    val primaryLanguageCode: String = "en",
    val languageTracks: List<String> = listOf("en"),
    val trackLevels: List<String> = listOf("en:B1"),
    val trackVoices: List<String> = emptyList(),
    val speechPitchPercent: Int = 0,
    val speechStyle: String = "neutral",
    val speechRateMultiplier: Float = 1f,
    val autoPlayTutorMessages: Boolean = true,
    val scheduleVoiceEnabled: Boolean = true,
    val scheduleRespectDnd: Boolean = true,
    val scheduleHeadphonesOnly: Boolean = false,
    val scheduleVoiceAnnouncementLanguage: String = "NATIVE",
    val scheduleVoiceVolume: Float = 1f,
    val scheduleVoiceCustomText: String = "",
    val defaultReminderMinutes: Int = 10,
    val scheduleNotificationsEnabled: Boolean = true,
) {
    companion object {
        /**
         * Written into each backup; neither decode nor applyBackup reads it, so any version value
         * is accepted.
         */
        const val CURRENT_VERSION = 1

        private val json = Json {
            // Backups carrying fields this class lacks still decode, and fields missing from the
            // JSON take the defaults above.
            ignoreUnknownKeys = true
            // Writes every field even when it equals its default, so a file restores the same
            // values whatever defaults the reader has.
            encodeDefaults = true
            prettyPrint = true
        }

        /**
         * exportedAtMs comes from the clock at call time. Sets become sorted lists so equal
         * settings encode identically, e.g. {"es","en"} becomes ["en","es"].
         */
        fun fromSettings(settings: TutorSettings, email: String): SettingsBackup = SettingsBackup(
            exportedAtMs = System.currentTimeMillis(),
            email = email,
            uiLanguageCode = settings.uiLanguageCode,
            theme = settings.theme.name,
            fontSize = settings.fontSize.name,
            ttsSound = settings.ttsSound,
            micVibration = settings.micVibration,
            aiDifficulty = settings.aiDifficulty.name,
            speechRate = settings.speechRate.name,
            enAccent = settings.enAccent.name,
            autocorrect = settings.autocorrect.name,
            reminders = settings.reminders,
            dailyGoalMin = settings.dailyGoalMin,
            aiVoiceId = settings.aiVoiceId,
            micSensitivity = settings.micSensitivity,
            pushMaster = settings.pushMaster,
            pushPractice = settings.pushPractice,
            pushStreak = settings.pushStreak,
            pushProduct = settings.pushProduct,
            quietHoursStart = settings.quietHoursStart,
            quietHoursEnd = settings.quietHoursEnd,
            analyticsEnabled = settings.analyticsEnabled,
            aiPersonalization = settings.aiPersonalization,
            showPsychologist = settings.showPsychologist,
            atlasAgeConfirmed = settings.atlasAgeConfirmed,
            primaryLanguageCode = settings.primaryLanguageCode,
            languageTracks = settings.languageTracks.toList().sorted(),
            trackLevels = settings.trackLevels.toList().sorted(),
            trackVoices = settings.trackVoices.toList().sorted(),
            speechPitchPercent = settings.speechPitchPercent,
            speechStyle = settings.speechStyle,
            speechRateMultiplier = settings.speechRateMultiplier,
            autoPlayTutorMessages = settings.autoPlayTutorMessages,
            scheduleVoiceEnabled = settings.scheduleVoiceEnabled,
            scheduleRespectDnd = settings.scheduleRespectDnd,
            scheduleHeadphonesOnly = settings.scheduleHeadphonesOnly,
            scheduleVoiceAnnouncementLanguage = settings.scheduleVoiceAnnouncementLanguage,
            scheduleVoiceVolume = settings.scheduleVoiceVolume,
            scheduleVoiceCustomText = settings.scheduleVoiceCustomText,
            defaultReminderMinutes = settings.defaultReminderMinutes,
            scheduleNotificationsEnabled = settings.scheduleNotificationsEnabled,
        )

        fun encode(backup: SettingsBackup): String = json.encodeToString(backup)
        /**
         * Malformed JSON or a value of the wrong type makes this throw a serialization exception
         * rather than return defaults.
         */
        fun decode(raw: String): SettingsBackup = json.decodeFromString(raw)
    }
}

/**
 * Applies a backup onto the store. Validates enums — unknown names
 * fall back to safe defaults. Does not touch auth or onboarding state.
 */
fun SettingsDataStore.MutablePrefs.applyBackup(backup: SettingsBackup) {
    // Run inside SettingsDataStore.edit, all these setter calls commit as one transaction;
    // exportedAtMs and email are not applied, and uiLanguageCode is stored unchecked.
    setUiLanguage(backup.uiLanguageCode)
    // enumOr maps an unknown or differently cased name to the fallback, e.g. "dark" becomes
    // System.
    setTheme(enumOr(backup.theme, AppThemeMode.System))
    setFontSize(enumOr(backup.fontSize, FontSizePref.Medium))
    setTtsSound(backup.ttsSound)
    setMicVibration(backup.micVibration)
    setAiDifficulty(enumOr(backup.aiDifficulty, AiDifficulty.Balanced))
    setSpeechRate(enumOr(backup.speechRate, SpeechRatePref.Normal))
    setEnAccent(enumOr(backup.enAccent, EnglishAccent.US))
    setAutocorrect(enumOr(backup.autocorrect, AutocorrectMode.Soft))
    setReminders(backup.reminders)
    // Clamped to 5..120 minutes: 0 restores as 5, and 200 as 120.
    setDailyGoal(backup.dailyGoalMin.coerceIn(5, 120))
    // A blank voice id restores as "default".
    setAiVoice(backup.aiVoiceId.ifBlank { "default" })
    // Kept within 0..1, so 1.5 restores as 1.
    setMicSensitivity(backup.micSensitivity.coerceIn(0f, 1f))
    setPushMaster(backup.pushMaster)
    setPushPractice(backup.pushPractice)
    setPushStreak(backup.pushStreak)
    setPushProduct(backup.pushProduct)
    // Both times are stored as given, without format checks.
    setQuietHours(backup.quietHoursStart, backup.quietHoursEnd)
    setAnalytics(backup.analyticsEnabled)
    setAiPersonalization(backup.aiPersonalization)
    setShowPsych(backup.showPsychologist)
    setAtlasAgeConfirmed(backup.atlasAgeConfirmed)
    setPrimaryLang(backup.primaryLanguageCode.ifBlank { "en" })
    // Blank names are dropped and duplicates merged; if nothing remains the track set falls back
    // to {"en"}.
    setTracks(backup.languageTracks.filter { it.isNotBlank() }.toSet().ifEmpty { setOf("en") })
    // Only entries containing a colon survive; an empty result becomes {"en:B1"}.
    setTrackLevels(
        backup.trackLevels.filter { it.contains(':') }.toSet().ifEmpty { setOf("en:B1") },
    )
    // Only well-formed "code:voiceId" entries are kept.
    setTrackVoices(backup.trackVoices.filter { it.contains(':') }.toSet())
    // Clamped to -50..50, so 80 restores as 50.
    setSpeechPitchPercent(backup.speechPitchPercent.coerceIn(-50, 50))
    setSpeechStyle(backup.speechStyle.ifBlank { "neutral" })
    // Clamped to 0.5..2.0: 3.0 restores as 2.0, and 0.1 as 0.5.
    setSpeechRateMultiplier(backup.speechRateMultiplier.coerceIn(0.5f, 2.0f))
    setAutoPlayTutorMessages(backup.autoPlayTutorMessages)
    // Schedule voice announcer prefs + default reminder lead.
    setScheduleVoiceEnabled(backup.scheduleVoiceEnabled)
    setScheduleRespectDnd(backup.scheduleRespectDnd)
    setScheduleHeadphonesOnly(backup.scheduleHeadphonesOnly)
    // Stored as given; unlike the enum fields, this string is not checked against any set of
    // values.
    setScheduleVoiceAnnouncementLanguage(backup.scheduleVoiceAnnouncementLanguage)
    setScheduleVoiceVolume(backup.scheduleVoiceVolume.coerceIn(0f, 1f))
    // The setter keeps only the first 200 characters.
    setScheduleVoiceCustomText(backup.scheduleVoiceCustomText)
    // Clamped to 0..120, so a negative lead becomes 0 and 200 becomes 120.
    setDefaultReminderMinutes(backup.defaultReminderMinutes.coerceIn(0, 120))
    setScheduleNotificationsEnabled(backup.scheduleNotificationsEnabled)
}

/**
 * enumValueOf throws for a name that matches no constant exactly; runCatching turns that into the
 * default.
 */
private inline fun <reified T : Enum<T>> enumOr(name: String, default: T): T =
    runCatching { enumValueOf<T>(name) }.getOrDefault(default)
