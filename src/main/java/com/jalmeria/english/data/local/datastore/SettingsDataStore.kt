/*
 * Stores every user-facing setting in one preferences store and exposes them as a TutorSettings
 * flow that maps each absent or unparsable value to a fixed fallback. All writes go through edit,
 * which hands a MutablePrefs wrapper to the caller's block inside one DataStore transaction, so a
 * group of setters commits together or not at all. Enums are kept as constant names and sets as
 * string sets. Per-language entries use "lang:value" text, maintained by setVoiceForLanguage and
 * by applyBackup in SettingsBackup. The fallbacks here equal SettingsBackup's field defaults.
 */
package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * User-facing settings persisted in DataStore Preferences.
 */
private val Context.settingsDataStore by preferencesDataStore(name = "tutor_settings")

@Singleton
class SettingsDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // Each enum parses its stored name with valueOf inside runCatching, so a name no constant has,
    // e.g. a theme stored as "Purple", reads as the fallback instead of failing the flow. Setters
    // do not clamp, so numbers read back exactly as written.
    val settings: Flow<TutorSettings> = context.settingsDataStore.data.map { p ->
        TutorSettings(
            uiLanguageCode = p[Keys.uiLanguage] ?: "en",
            theme = runCatching { AppThemeMode.valueOf(p[Keys.theme] ?: AppThemeMode.System.name) }.getOrDefault(AppThemeMode.System),
            fontSize = runCatching { FontSizePref.valueOf(p[Keys.fontSize] ?: FontSizePref.Medium.name) }.getOrDefault(FontSizePref.Medium),
            ttsSound = p[Keys.ttsSound] ?: true,
            micVibration = p[Keys.micVibration] ?: true,
            aiDifficulty = runCatching { AiDifficulty.valueOf(p[Keys.aiDifficulty] ?: AiDifficulty.Balanced.name) }.getOrDefault(AiDifficulty.Balanced),
            speechRate = runCatching { SpeechRatePref.valueOf(p[Keys.speechRate] ?: SpeechRatePref.Normal.name) }.getOrDefault(SpeechRatePref.Normal),
            enAccent = runCatching { EnglishAccent.valueOf(p[Keys.enAccent] ?: EnglishAccent.US.name) }.getOrDefault(EnglishAccent.US),
            autocorrect = runCatching { AutocorrectMode.valueOf(p[Keys.autocorrect] ?: AutocorrectMode.Soft.name) }.getOrDefault(AutocorrectMode.Soft),
            reminders = p[Keys.reminders] ?: false,
            dailyGoalMin = p[Keys.dailyGoal] ?: 10,
            aiVoiceId = p[Keys.aiVoice] ?: "default",
            micSensitivity = p[Keys.micSensitivity] ?: 0.5f,
            pushMaster = p[Keys.pushMaster] ?: true,
            pushPractice = p[Keys.pushPractice] ?: true,
            pushStreak = p[Keys.pushStreak] ?: true,
            pushProduct = p[Keys.pushProduct] ?: false,
            quietHoursStart = p[Keys.quietStart] ?: "22:00",
            quietHoursEnd = p[Keys.quietEnd] ?: "08:00",
            analyticsEnabled = p[Keys.analytics] ?: true,
            aiPersonalization = p[Keys.aiPersonalization] ?: true,
            showPsychologist = p[Keys.showPsych] ?: true,
            atlasAgeConfirmed = p[Keys.atlasAgeConfirmed] ?: false,
            primaryLanguageCode = p[Keys.primaryLang] ?: "en",
            languageTracks = p[Keys.tracks] ?: setOf("en"),
            trackLevels = p[Keys.trackLevels] ?: setOf("en:B1"),
            trackVoices = p[Keys.trackVoices] ?: emptySet(),
            speechPitchPercent = p[Keys.speechPitch] ?: 0,
            speechStyle = p[Keys.speechStyle] ?: "neutral",
            speechRateMultiplier = p[Keys.speechRateMul] ?: 1.0f,
            autoPlayTutorMessages = p[Keys.autoPlayTutor] ?: true,
            scheduleVoiceEnabled = p[Keys.scheduleVoice] ?: true,
            scheduleRespectDnd = p[Keys.scheduleRespectDnd] ?: true,
            scheduleHeadphonesOnly = p[Keys.scheduleHeadphonesOnly] ?: false,
            scheduleVoiceAnnouncementLanguage =
                p[Keys.scheduleVoiceLang] ?: "NATIVE",
            scheduleVoiceVolume = p[Keys.scheduleVoiceVolume] ?: 1f,
            scheduleVoiceCustomText = p[Keys.scheduleVoiceText] ?: "",
            defaultReminderMinutes = p[Keys.defaultReminderMinutes] ?: 10,
            scheduleNotificationsEnabled = p[Keys.scheduleNotifications] ?: true,
            syncStatus = runCatching { SyncStatus.valueOf(p[Keys.sync] ?: SyncStatus.Synced.name) }.getOrDefault(SyncStatus.Synced),
        )
    }

    // The block is a plain function and cannot suspend. It runs inside the transaction, and its
    // writes and the sync marker commit together when it returns; if it throws, edit rethrows and
    // nothing is saved.
    suspend fun edit(block: (MutablePrefs) -> Unit) {
        context.settingsDataStore.edit { prefs ->
            prefs[Keys.sync] = SyncStatus.OfflineQueued.name
            // The wrapper holds the transaction's preferences and is meant for use only within
            // block; DataStore rejects changes to them after the edit completes.
            val mp = MutablePrefs(prefs)
            block(mp)
            prefs[Keys.sync] = SyncStatus.Synced.name
        }
    }

    // Typed setters over the in-progress preferences: each writes one key (quiet hours writes two)
    // and stores enums by name. Apart from the custom-text trim and setVoiceForLanguage's merge,
    // none validates or changes its input.
    class MutablePrefs(private val prefs: MutablePreferences) {
        /** The tracks and their levels as this edit stands, so a change builds on the latest write. */
        val tracks: Set<String> get() = prefs[Keys.tracks] ?: setOf("en")
        /**
         * Falls back to {"en:B1"} when the key is absent, like the settings flow.
         */
        val trackLevels: Set<String> get() = prefs[Keys.trackLevels] ?: setOf("en:B1")
        /**
         * Stored unchecked; the flow falls back to "en" only when the key is absent, not when it
         * is blank.
         */
        fun setUiLanguage(v: String) { prefs[Keys.uiLanguage] = v }
        /**
         * Stored as the constant's name, which the settings flow parses back with valueOf;
         * renaming a constant resets saved choices to the fallback.
         */
        fun setTheme(v: AppThemeMode) { prefs[Keys.theme] = v.name }
        fun setFontSize(v: FontSizePref) { prefs[Keys.fontSize] = v.name }
        fun setTtsSound(v: Boolean) { prefs[Keys.ttsSound] = v }
        fun setMicVibration(v: Boolean) { prefs[Keys.micVibration] = v }
        fun setAiDifficulty(v: AiDifficulty) { prefs[Keys.aiDifficulty] = v.name }
        fun setSpeechRate(v: SpeechRatePref) { prefs[Keys.speechRate] = v.name }
        fun setEnAccent(v: EnglishAccent) { prefs[Keys.enAccent] = v.name }
        fun setAutocorrect(v: AutocorrectMode) { prefs[Keys.autocorrect] = v.name }
        fun setReminders(v: Boolean) { prefs[Keys.reminders] = v }
        /**
         * Accepts any Int; applyBackup clamps restored values to 5..120 first.
         */
        fun setDailyGoal(v: Int) { prefs[Keys.dailyGoal] = v }
        fun setAiVoice(v: String) { prefs[Keys.aiVoice] = v }
        /**
         * No clamping here; the flow's fallback for an absent value is 0.5.
         */
        fun setMicSensitivity(v: Float) { prefs[Keys.micSensitivity] = v }
        fun setPushMaster(v: Boolean) { prefs[Keys.pushMaster] = v }
        fun setPushPractice(v: Boolean) { prefs[Keys.pushPractice] = v }
        fun setPushStreak(v: Boolean) { prefs[Keys.pushStreak] = v }
        fun setPushProduct(v: Boolean) { prefs[Keys.pushProduct] = v }
        /**
         * Both ends are written in one call, and no other setter writes either key.
         */
        fun setQuietHours(start: String, end: String) {
            prefs[Keys.quietStart] = start
            prefs[Keys.quietEnd] = end
        }
        fun setAnalytics(v: Boolean) { prefs[Keys.analytics] = v }
        fun setAiPersonalization(v: Boolean) { prefs[Keys.aiPersonalization] = v }
        fun setShowPsych(v: Boolean) { prefs[Keys.showPsych] = v }
        fun setAtlasAgeConfirmed(v: Boolean) { prefs[Keys.atlasAgeConfirmed] = v }
        fun setPrimaryLang(v: String) { prefs[Keys.primaryLang] = v }
        /**
         * Replaces the whole set; combine with the tracks getter to add or remove a single track
         * within the same edit.
         */
        fun setTracks(v: Set<String>) { prefs[Keys.tracks] = v }
        fun setTrackLevels(v: Set<String>) { prefs[Keys.trackLevels] = v }
        /**
         * Replaces every per-language voice at once; setVoiceForLanguage changes one language's
         * entry.
         */
        fun setTrackVoices(v: Set<String>) { prefs[Keys.trackVoices] = v }
        /**
         * Accepts any Int; applyBackup clamps restored pitch to -50..50.
         */
        fun setSpeechPitchPercent(v: Int) { prefs[Keys.speechPitch] = v }
        fun setSpeechStyle(v: String) { prefs[Keys.speechStyle] = v }
        /**
         * Accepts any Float; applyBackup clamps restored multipliers to 0.5..2.0.
         */
        fun setSpeechRateMultiplier(v: Float) { prefs[Keys.speechRateMul] = v }
        fun setAutoPlayTutorMessages(v: Boolean) { prefs[Keys.autoPlayTutor] = v }
        fun setScheduleVoiceEnabled(v: Boolean) { prefs[Keys.scheduleVoice] = v }
        fun setScheduleRespectDnd(v: Boolean) { prefs[Keys.scheduleRespectDnd] = v }
        fun setScheduleHeadphonesOnly(v: Boolean) { prefs[Keys.scheduleHeadphonesOnly] = v }
        fun setScheduleVoiceAnnouncementLanguage(v: String) {
            prefs[Keys.scheduleVoiceLang] = v
        }
        /**
         * Accepts any Float; applyBackup limits restored volumes to 0..1.
         */
        fun setScheduleVoiceVolume(v: Float) { prefs[Keys.scheduleVoiceVolume] = v }
        /**
         * Keeps the first 200 UTF-16 characters, so a 250-character text is stored as its first
         * 200.
         */
        fun setScheduleVoiceCustomText(v: String) {
            prefs[Keys.scheduleVoiceText] = v.take(200)
        }
        /**
         * Accepts any Int; applyBackup clamps restored values to 0..120.
         */
        fun setDefaultReminderMinutes(v: Int) { prefs[Keys.defaultReminderMinutes] = v }
        fun setScheduleNotificationsEnabled(v: Boolean) { prefs[Keys.scheduleNotifications] = v }

        /** Per-language voice preference (`lang:id` entries). */
        fun setVoiceForLanguage(langCode: String, voiceId: String) {
            // Drops this language's old entry by its "lang:" prefix; the colon keeps "en:" from
            // matching "eng:" entries. With {"en:v1","es:v2"}, setting en to v3 yields
            // {"es:v2","en:v3"}.
            val current = prefs[Keys.trackVoices] ?: emptySet()
            val kept = current.filterNot { it.startsWith("$langCode:") }.toSet()
            prefs[Keys.trackVoices] = kept + "$langCode:$voiceId"
            // Also store it as the single AI voice.
            prefs[Keys.aiVoice] = voiceId
        }
    }

    // The key strings are the persisted names; changing one orphans existing values, which then
    // read as fallbacks.
    private object Keys {
        val uiLanguage = stringPreferencesKey("ui_language")
        val theme = stringPreferencesKey("theme")
        val fontSize = stringPreferencesKey("font_size")
        val ttsSound = booleanPreferencesKey("tts_sound")
        val micVibration = booleanPreferencesKey("mic_vibration")
        val aiDifficulty = stringPreferencesKey("ai_difficulty")
        val speechRate = stringPreferencesKey("speech_rate")
        val enAccent = stringPreferencesKey("en_accent")
        val autocorrect = stringPreferencesKey("autocorrect")
        val reminders = booleanPreferencesKey("reminders")
        val dailyGoal = intPreferencesKey("daily_goal")
        val aiVoice = stringPreferencesKey("ai_voice")
        val micSensitivity = floatPreferencesKey("mic_sensitivity")
        val pushMaster = booleanPreferencesKey("push_master")
        val pushPractice = booleanPreferencesKey("push_practice")
        val pushStreak = booleanPreferencesKey("push_streak")
        val pushProduct = booleanPreferencesKey("push_product")
        val quietStart = stringPreferencesKey("quiet_start")
        val quietEnd = stringPreferencesKey("quiet_end")
        val analytics = booleanPreferencesKey("analytics")
        val aiPersonalization = booleanPreferencesKey("ai_personalization")
        val showPsych = booleanPreferencesKey("show_psych")
        val atlasAgeConfirmed = booleanPreferencesKey("atlas_age_confirmed")
        val primaryLang = stringPreferencesKey("primary_lang")
        val tracks = stringSetPreferencesKey("lang_tracks")
        val trackLevels = stringSetPreferencesKey("track_levels")
        val trackVoices = stringSetPreferencesKey("track_voices")
        val speechPitch = intPreferencesKey("speech_pitch")
        val speechStyle = stringPreferencesKey("speech_style")
        val speechRateMul = floatPreferencesKey("speech_rate_mul")
        val autoPlayTutor = booleanPreferencesKey("auto_play_tutor")
        val scheduleVoice = booleanPreferencesKey("schedule_voice")
        val scheduleRespectDnd = booleanPreferencesKey("schedule_respect_dnd")
        val scheduleHeadphonesOnly = booleanPreferencesKey("schedule_headphones_only")
        val scheduleVoiceLang = stringPreferencesKey("schedule_voice_lang")
        val scheduleVoiceVolume = floatPreferencesKey("schedule_voice_volume")
        val scheduleVoiceText = stringPreferencesKey("schedule_voice_text")
        val defaultReminderMinutes = intPreferencesKey("default_reminder_minutes")
        val scheduleNotifications = booleanPreferencesKey("schedule_notifications")
        /**
         * Written only by edit; holds a SyncStatus name parsed back with a Synced fallback.
         */
        val sync = stringPreferencesKey("sync_status")
    }
}
