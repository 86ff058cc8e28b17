package com.jalmeria.english.data.local.datastore

/**
 * Applies a backup onto the store. Validates enums — unknown names
 * fall back to safe defaults. Does not touch auth or onboarding state.
 */
fun SettingsDataStore.MutablePrefs.applyBackup(backup: SettingsBackup) {
    setUiLanguage(backup.uiLanguageCode)
    setTheme(enumOr(backup.theme, AppThemeMode.System))
    setFontSize(enumOr(backup.fontSize, FontSizePref.Medium))
    setTtsSound(backup.ttsSound)
    setMicVibration(backup.micVibration)
    setAiDifficulty(enumOr(backup.aiDifficulty, AiDifficulty.Balanced))
    setSpeechRate(enumOr(backup.speechRate, SpeechRatePref.Normal))
    setEnAccent(enumOr(backup.enAccent, EnglishAccent.US))
    setAutocorrect(enumOr(backup.autocorrect, AutocorrectMode.Soft))
    setReminders(backup.reminders)
    // Out-of-range minutes are clamped, not rejected: 200 becomes 120, 0 becomes 5.
    setDailyGoal(backup.dailyGoalMin.coerceIn(5, 120))
    setAiVoice(backup.aiVoiceId.ifBlank { "default" })
    setMicSensitivity(backup.micSensitivity.coerceIn(0f, 1f))
    setPushMaster(backup.pushMaster)
    setPushPractice(backup.pushPractice)
    setPushStreak(backup.pushStreak)
    setPushProduct(backup.pushProduct)
    setQuietHours(backup.quietHoursStart, backup.quietHoursEnd)
    setAnalytics(backup.analyticsEnabled)
    setAiPersonalization(backup.aiPersonalization)
    setShowPsych(backup.showPsychologist)
    setAtlasAgeConfirmed(backup.atlasAgeConfirmed)
    setPrimaryLang(backup.primaryLanguageCode.ifBlank { "en" })
    // Blank codes are dropped and duplicates collapse; if nothing remains, tracks reset to just
    // "en".
    setTracks(backup.languageTracks.filter { it.isNotBlank() }.toSet().ifEmpty { setOf("en") })
    // Entries lacking ':' are dropped; an empty result falls back to "en:B1".
    setTrackLevels(
        backup.trackLevels.filter { it.contains(':') }.toSet().ifEmpty { setOf("en:B1") },
    )
    // Only well-formed "code:voiceId" entries are kept.
    setTrackVoices(backup.trackVoices.filter { it.contains(':') }.toSet())
    // Pitch outside ±50 is clamped, e.g. 80 becomes 50.
    setSpeechPitchPercent(backup.speechPitchPercent.coerceIn(-50, 50))
    setSpeechStyle(backup.speechStyle.ifBlank { "neutral" })
    // Clamped to 0.5–2.0, so 3.0 restores as 2.0.
    setSpeechRateMultiplier(backup.speechRateMultiplier.coerceIn(0.5f, 2.0f))
    setAutoPlayTutorMessages(backup.autoPlayTutorMessages)
    // Schedule voice announcer prefs + default reminder lead.
    setScheduleVoiceEnabled(backup.scheduleVoiceEnabled)
    setScheduleRespectDnd(backup.scheduleRespectDnd)
    setScheduleHeadphonesOnly(backup.scheduleHeadphonesOnly)
    setScheduleVoiceAnnouncementLanguage(backup.scheduleVoiceAnnouncementLanguage)
    setScheduleVoiceVolume(backup.scheduleVoiceVolume.coerceIn(0f, 1f))
    setScheduleVoiceCustomText(backup.scheduleVoiceCustomText)
    setDefaultReminderMinutes(backup.defaultReminderMinutes.coerceIn(0, 120))
    setScheduleNotificationsEnabled(backup.scheduleNotificationsEnabled)
}

/**
 * Name match is exact and case-sensitive; an unknown name throws, which is caught and yields
 * default.
 */
private inline fun <reified T : Enum<T>> enumOr(name: String, default: T): T =
    runCatching { enumValueOf<T>(name) }.getOrDefault(default)
