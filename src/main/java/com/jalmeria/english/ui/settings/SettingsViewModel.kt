/*
 * Backs the settings screen by exposing one state flow built from stored preferences, the
 * signed-in user and onboarding progress, and by turning each user action into an asynchronous
 * store write or repository call on the view model's scope. The screen sees a preference change
 * only after the store saves it and the combined flow emits again. Language tracks are kept as a
 * collection of codes plus matching "code:level" strings, and the track methods keep the two in
 * step. Export reads the latest state snapshot and writes JSON through the content resolver.
 * Import reads and parses a file on the IO dispatcher, applies it to the store in one edit, then
 * re-applies the UI language.
 */
package com.jalmeria.english.ui.settings

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.AiDifficulty
import com.jalmeria.english.data.local.db.dao.MessageDao
import com.jalmeria.english.data.local.db.dao.MistakeDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.data.local.datastore.AppThemeMode
import com.jalmeria.english.data.local.datastore.AutocorrectMode
import com.jalmeria.english.data.local.datastore.EnglishAccent
import com.jalmeria.english.data.local.datastore.FontSizePref
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.data.local.datastore.SettingsBackup
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.local.datastore.SpeechRatePref
import com.jalmeria.english.data.local.datastore.applyBackup
import com.jalmeria.english.data.speech.TtsCacheManager
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.LanguageRegistry
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.ui.locale.LocaleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Every setter saves to Prefs through [edit], so changes persist automatically.
 * `state` combines prefs + auth + the guest flag so the UI can render identity and
 * guest mode consistently.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsDataStore: SettingsDataStore,
    private val authRepository: AuthRepository,
    private val progressStore: OnboardingProgressDataStore,
    private val ttsCacheManager: TtsCacheManager,
    private val analytics: AnalyticsTracker,
    val languageRegistry: LanguageRegistry,
    private val sessionDao: SessionDao,
    private val messageDao: MessageDao,
    private val mistakeDao: MistakeDao,
) : ViewModel() {

    /**
     * Until all three sources have emitted, collectors see a default SettingsUiState. isGuest is
     * true when no user is signed in or progress marks a guest, and a missing email or display
     * name becomes an empty string. Upstream collection stops five seconds after the last
     * subscriber leaves, so a short gap such as a configuration change keeps it running.
     */
    val state: StateFlow<SettingsUiState> = combine(
        settingsDataStore.settings,
        authRepository.currentUser,
        progressStore.progress,
    ) { prefs, user, progress ->
        SettingsUiState(
            settings = prefs,
            isGuest = user == null || progress.isGuest,
            email = user?.email ?: "",
            displayName = user?.displayName ?: "",
            loading = false,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SettingsUiState())

    /**
     * The caller returns before the write finishes and gets no result or error back, so every
     * setter below is fire-and-forget.
     */
    private fun edit(block: (SettingsDataStore.MutablePrefs) -> Unit) {
        viewModelScope.launch { settingsDataStore.edit(block) }
    }

    fun setTheme(mode: AppThemeMode) = edit { it.setTheme(mode) }
    /**
     * The locale is applied inside the edit block, so the UI language switches when the store runs
     * that block, not at the moment this method is called.
     */
    fun setUiLanguage(code: String) = edit { it.setUiLanguage(code); LocaleManager.applyUiLanguage(code) }
    fun setFontSize(v: FontSizePref) = edit { it.setFontSize(v) }
    fun setTts(v: Boolean) = edit { it.setTtsSound(v) }
    fun setMicVibration(v: Boolean) = edit { it.setMicVibration(v) }
    fun setAiDifficulty(v: AiDifficulty) = edit { it.setAiDifficulty(v) }
    fun setSpeechRate(v: SpeechRatePref) = edit { it.setSpeechRate(v) }
    fun setAccent(v: EnglishAccent) = edit { it.setEnAccent(v) }
    fun setAutocorrect(v: AutocorrectMode) = edit { it.setAutocorrect(v) }
    fun setReminders(v: Boolean) = edit { it.setReminders(v) }

    fun setDailyGoal(min: Int) = edit { it.setDailyGoal(min) }

    fun setAiVoice(id: String) = edit { it.setAiVoice(id) }
    fun setSpeechRateMultiplier(v: Float) = edit { it.setSpeechRateMultiplier(v) }
    fun setSpeechPitch(v: Int) = edit { it.setSpeechPitchPercent(v) }
    fun setSpeechStyle(v: String) = edit { it.setSpeechStyle(v) }
    fun setMicSensitivity(v: Float) = edit { it.setMicSensitivity(v) }

    fun setPushMaster(v: Boolean) = edit { it.setPushMaster(v) }
    fun setPushPractice(v: Boolean) = edit { it.setPushPractice(v) }
    fun setPushStreak(v: Boolean) = edit { it.setPushStreak(v) }
    fun setPushProduct(v: Boolean) = edit { it.setPushProduct(v) }
    fun setQuietHours(start: String, end: String) = edit { it.setQuietHours(start, end) }

    fun setScheduleVoiceEnabled(v: Boolean) = edit { it.setScheduleVoiceEnabled(v) }
    fun setScheduleRespectDnd(v: Boolean) = edit { it.setScheduleRespectDnd(v) }
    fun setScheduleHeadphonesOnly(v: Boolean) = edit { it.setScheduleHeadphonesOnly(v) }

    fun setAnalytics(v: Boolean) = edit { it.setAnalytics(v) }
    fun setAiPersonalization(v: Boolean) = edit { it.setAiPersonalization(v) }
    fun setShowPsych(v: Boolean) = edit { it.setShowPsych(v) }

    // ── Practice languages ──
    fun setPrimaryLanguage(code: String) = edit { it.setPrimaryLang(code) }

    /**
     * Returns the launched Job. Each step reads from the store's current values, so two quick
     * calls build on each other instead of overwriting each other.
     */
    fun addLanguageTrack(code: String, level: String) = viewModelScope.launch {
        // The stored values are read inside the edit, not from state, which may lag behind.
        settingsDataStore.edit { p ->
            val tracks = p.tracks
            p.setTracks(tracks + code)
            // The code's old level is dropped before the new one is added, so each code keeps one
            // level. For example, adding "es" at "B1" when "es:A2" is stored leaves only "es:B1".
            // The colon in the prefix keeps "es" from matching entries for a code such as "est".
            p.setTrackLevels(p.trackLevels
                .filterNot { it.startsWith("$code:") }.toSet() + "$code:$level")
            // Only the first track added becomes primary. Later additions leave the primary
            // language as it is.
            if (tracks.isEmpty()) p.setPrimaryLang(code)
        }
    }

    /**
     * Drops the code and its level entry together. The stored primary language is not touched
     * here, even when it equals the removed code.
     */
    fun removeLanguageTrack(code: String) = viewModelScope.launch {
        settingsDataStore.edit { p ->
            p.setTracks(p.tracks - code)
            p.setTrackLevels(p.trackLevels.filterNot { it.startsWith("$code:") }.toSet())
        }
    }

    /**
     * Replaces the level in the same way as addLanguageTrack, but it does not check that the code
     * is among the tracks.
     */
    fun setTrackLevel(code: String, level: String) = viewModelScope.launch {
        settingsDataStore.edit { p ->
            p.setTrackLevels(p.trackLevels
                .filterNot { it.startsWith("$code:") }.toSet() + "$code:$level")
        }
    }

    // ── Account ──
    fun logout(onDone: () -> Unit) = viewModelScope.launch {
        authRepository.logout()
        // Runs after logout returns, on the view model's main-thread scope.
        onDone()
    }

    fun deleteAccount(confirmEmail: String, onDone: () -> Unit, onFail: () -> Unit) = viewModelScope.launch {
        // Only signs out and clears local progress once the repository accepts the deletion
        // request, which checks the typed e-mail against the signed-in account.
        if (authRepository.requestAccountDeletion(confirmEmail) is ApiResult.Success) {
            authRepository.logout()
            // Local progress is cleared only after logout has completed.
            progressStore.clear()
            onDone()
        } else {
            // Any result other than ApiResult.Success lands here, and local data and the session
            // are left as they were.
            onFail()
        }
    }

    fun changePassword(@Suppress("UNUSED_PARAMETER") newPassword: String, onDone: () -> Unit) = viewModelScope.launch {
        // The new password is not sent anywhere; only completion is reported.
        onDone()
    }

    // ── Display name ──
    fun updateDisplayName(name: String) = viewModelScope.launch {
        // Surrounding whitespace is removed before the name is sent. The repository's result is
        // not checked.
        authRepository.updateDisplayName(name.trim())
    }

    // ── Data ──
    fun clearDialogues() = viewModelScope.launch {
        // Messages are deleted before sessions. If the first delete throws, the second is skipped,
        // and the error is silently discarded.
        runCatching { messageDao.deleteAll(); sessionDao.deleteAll() }
    }

    fun clearErrors() = viewModelScope.launch {
        // A failed delete is swallowed, and the caller is not told.
        runCatching { mistakeDao.deleteAll() }
    }

    // ── Cache ──
    fun clearTtsCache(onDone: () -> Unit = {}) = viewModelScope.launch {
        // onDone runs only after clearCache returns.
        ttsCacheManager.clearCache()
        onDone()
    }

    /**
     * Build the backup JSON for the current state.
     */
    fun buildExportJson(): String {
        // Uses whatever snapshot state last held, so the export mirrors the latest emitted
        // settings and an empty email when no user is signed in.
        val s = state.value
        val backup = SettingsBackup.fromSettings(s.settings, s.email)
        return SettingsBackup.encode(backup)
    }

    /** Stream the export JSON to [uri]. */
    fun writeExportToUri(uri: Uri, onResult: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            val json = buildExportJson()
            // Opening, writing or flushing happens off the main thread. Any exception, including a
            // null stream, is logged and turned into false.
            val ok = withContext(Dispatchers.IO) {
                runCatching {
                    val output = context.contentResolver.openOutputStream(uri)
                        ?: error("openOutputStream returned null")
                    output.use { it.write(json.toByteArray(Charsets.UTF_8)); it.flush() }
                    true
                }.onFailure { Log.e(TAG, "export write failed uri=$uri", it) }.getOrDefault(false)
            }
            // Analytics receives the UTF-8 byte count, while the log line below records
            // json.length in characters. The two differ when the JSON holds non-ASCII text, e.g.
            // "é" counts as 1 character but 2 bytes.
            if (ok) analytics.dataExported(json.toByteArray(Charsets.UTF_8).size, includesDialogues = false)
            Log.d(TAG, "export uri=$uri ok=$ok bytes=${json.length}")
            // Runs back on the view model's scope, after the IO block has finished.
            onResult(ok)
        }
    }

    /** Read a backup file from [uri] and apply. */
    fun importFromUri(uri: Uri, onResult: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            val parsed = withContext(Dispatchers.IO) {
                runCatching {
                    val stream = context.contentResolver.openInputStream(uri)
                        ?: error("openInputStream returned null")
                    val raw = stream.use { it.bufferedReader(Charsets.UTF_8).readText() }
                    // A blank file is rejected before decoding and is reported as a parse error,
                    // like any other read failure.
                    require(raw.isNotBlank()) { "empty file" }
                    val backup = SettingsBackup.decode(raw)
                    // The character count travels with the backup only so the success log can
                    // report it.
                    backup to raw.length
                }.onFailure { Log.e(TAG, "import read/parse failed uri=$uri", it) }.getOrNull()
            }
            // A null here means that opening, reading, the blank check or decoding failed.
            if (parsed == null) {
                analytics.restoreClicked(source = "file", result = "parse_error")
                onResult(false); return@launch
            }
            val (backup, chars) = parsed
            // An exception from the store edit or the locale switch moves control to onFailure,
            // which records an apply error instead of a parse error.
            runCatching {
                // The whole backup is applied inside a single edit, so every restored preference
                // is written together.
                settingsDataStore.edit { it.applyBackup(backup) }
                // The backup may carry a different UI language; apply it so strings re-resolve.
                LocaleManager.applyUiLanguage(backup.uiLanguageCode)
                analytics.restoreClicked(source = "file", result = "success")
                Log.d(TAG, "import applied uri=$uri bytes=$chars lang=${backup.uiLanguageCode}")
                onResult(true)
            }.onFailure {
                Log.e(TAG, "import apply failed", it)
                analytics.restoreClicked(source = "file", result = "apply_error")
                onResult(false)
            }
        }
    }

    companion object {
        /**
         * The same tag is shared by the export and import logs.
         */
        private const val TAG = "SettingsDataFile"
    }
}
