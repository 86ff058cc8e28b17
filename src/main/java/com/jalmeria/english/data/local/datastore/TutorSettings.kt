package com.jalmeria.english.data.local.datastore

/**
 * Every property has a default, so TutorSettings() on its own is a complete settings value.
 * Per-language data is kept as "lang:value" strings in sets rather than maps.
 */
data class TutorSettings(
    val uiLanguageCode: String = "en",
    val theme: AppThemeMode = AppThemeMode.System,
    val fontSize: FontSizePref = FontSizePref.Medium,
    val ttsSound: Boolean = true,
    val micVibration: Boolean = true,
    val aiDifficulty: AiDifficulty = AiDifficulty.Balanced,
    val speechRate: SpeechRatePref = SpeechRatePref.Normal,
    val enAccent: EnglishAccent = EnglishAccent.US,
    val autocorrect: AutocorrectMode = AutocorrectMode.Soft,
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
    /** Set after the user confirms their age. */
    val atlasAgeConfirmed: Boolean = false,
    val primaryLanguageCode: String = "en",
    /** Languages the user can learn. */
    val languageTracks: Set<String> = setOf("en"),
    /** Per-track level entries like "en:B1". */
    val trackLevels: Set<String> = setOf("en:B1"),
    /** Per-track TTS voice entries in the form "lang:voice". */
    val trackVoices: Set<String> = emptySet(),
    /** TTS adjustments. */
    val speechPitchPercent: Int = 0,
    val speechStyle: String = "neutral",
    /** Playback speed multiplier for tutor TTS. */
    val speechRateMultiplier: Float = 1f,
    /** When true, tutor replies are spoken automatically. */
    val autoPlayTutorMessages: Boolean = true,
    // ─── Schedule ────────────────────────────────────────────────────────────
    /** Whether text-to-speech announcements are spoken at reminder time. */
    val scheduleVoiceEnabled: Boolean = true,
    /** When true, schedule voice announcements respect Do Not Disturb. */
    val scheduleRespectDnd: Boolean = true,
    /** When true, voice announcements only play when headphones are connected. */
    val scheduleHeadphonesOnly: Boolean = false,
    /** Language for schedule announcements, e.g. "NATIVE". */
    val scheduleVoiceAnnouncementLanguage: String = "NATIVE",
    /** TTS volume for schedule announcements. */
    val scheduleVoiceVolume: Float = 1f,
    /** Custom template for schedule voice announcements. */
    val scheduleVoiceCustomText: String = "",
    /** Default lead-time for new reminders in minutes. */
    val defaultReminderMinutes: Int = 10,
    /** When true, a local notification is shown at reminder time. */
    val scheduleNotificationsEnabled: Boolean = true,
    val syncStatus: SyncStatus = SyncStatus.Synced,
) {
    // Returns the text after the first colon of the first entry that starts with "langCode:". The
    // colon stops "en" from matching an "eng:" entry. With {"en:alloy", "de:nova"}, "de" gives
    // "nova". An entry "en:a:b" gives "a:b". It returns null when no entry matches. If several
    // entries share a language, the first one in the set's iteration order wins.
    fun voiceForLanguage(langCode: String): String? {
        return trackVoices.firstOrNull { it.startsWith("$langCode:") }?.substringAfter(':')
    }
}
