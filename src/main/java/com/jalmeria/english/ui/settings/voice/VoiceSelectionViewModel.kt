/*
 * Drives a voice picker screen. It loads the voices for the learner's target language, lets the
 * user filter, preview and pick one, and saves the pick per language. Local UI edits live in _ui,
 * which state merges with stored settings, the profile and the fallback flag, so the saved voice
 * and offline banner come from those sources. Previews run in one job at a time, and a new preview
 * or stopPreview cancels the old one. loadVoices runs once from init and fills the voice list that
 * filteredGrouped and previewVoice read.
 */
package com.jalmeria.english.ui.settings.voice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.speech.FallbackTextToSpeechService
import com.jalmeria.english.data.speech.TtsLogger
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.speech.VoiceGender
import com.jalmeria.english.domain.speech.VoiceProfile
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase
import com.jalmeria.english.domain.usecase.settings.SaveSettingsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VoiceSelectionViewModel @Inject constructor(
    private val tts: TextToSpeechService,
    private val saveSettings: SaveSettingsUseCase,
    private val settingsDataStore: SettingsDataStore,
    private val observeProfile: ObserveProfileUseCase,
    private val analytics: AnalyticsTracker,
    private val logger: TtsLogger,
    private val fallback: FallbackTextToSpeechService,
) : ViewModel() {

    /**
     * Holds only what this screen changes itself, such as the query, filter, voices, preview
     * marker and errors; state lays language, selected voice and banner over it.
     */
    private val _ui = MutableStateFlow(VoiceSelectionState())
    private var previewJob: Job? = null

    /**
     * With WhileSubscribed(5_000) the combine keeps running for five seconds after the last
     * collector leaves; with no collector, state.value stays at the initial VoiceSelectionState.
     */
    val state: StateFlow<VoiceSelectionState> = combine(
        _ui,
        settingsDataStore.settings,
        observeProfile(),
        fallback.usingFallback,
        ) { ui, settings, profile, offline ->
        val lang = LanguageCatalog.requireLanguage(profile.targetLanguageCode)
        // A per-language choice wins. Otherwise the global aiVoiceId is used unless it is
        // "default", and if neither applies the id last set in _ui by selectVoice is kept.
        val selectedId = settings.voiceForLanguage(lang.code)
            ?: settings.aiVoiceId.takeIf { it != "default" }
        ui.copy(
            targetLanguage = lang,
            selectedVoiceId = selectedId ?: ui.selectedVoiceId,
            offlineBanner = offline || tts.isUsingFallback(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), VoiceSelectionState())

    init {
        viewModelScope.launch { loadVoices() }
    }

    fun onQuery(query: String) = _ui.update { it.copy(query = query) }
    fun onGenderFilter(filter: VoiceGenderFilter) = _ui.update { it.copy(genderFilter = filter) }

    /**
     * The language is read from state at call time, and the setting is saved before _ui, analytics
     * and the log are updated, so those steps run only once the save returns.
     */
    fun selectVoice(voiceId: String) = viewModelScope.launch {
        val lang = state.value.targetLanguage
        saveSettings.setVoiceForLanguage(lang.code, voiceId)
        _ui.update { it.copy(selectedVoiceId = voiceId) }
        analytics.voiceSelected(voiceId, lang.code)
        logger.voiceSelection("selected=$voiceId lang=${lang.code}")
    }

    fun previewVoice(voiceId: String) {
        val current = state.value
        // While the banner shows, no synthesis starts; only the one-shot offlineSnack flag is
        // raised, and consumeOfflineSnack clears it once the UI has shown it.
        if (current.offlineBanner) {
            _ui.update { it.copy(offlineSnack = true) }
            return
        }
        // Cancelling first keeps at most one preview job, so previewingVoiceId belongs to the
        // newest one.
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            _ui.update { it.copy(previewingVoiceId = voiceId, error = null) }
            analytics.voicePreviewed(voiceId)
            // This is null when the id is not in the loaded list, and the null is passed on to
            // synthesize as is.
            val profile = state.value.voices.firstOrNull { it.id == voiceId }
            runCatching {
                tts.synthesize(
                    text = PREVIEW_PHRASE,
                    language = state.value.targetLanguage,
                    voice = profile,
                )
            }.onFailure { e ->
                // A cancelled preview ends here: the newer preview or stopPreview owns the marker.
                if (e is CancellationException) throw e
                _ui.update { it.copy(error = e.message) }
            }
            // Reached after success or a non-cancellation failure, so the spinner marker is
            // cleared in both cases.
            _ui.update { it.copy(previewingVoiceId = null) }
        }
    }

    fun stopPreview() {
        // The job is cancelled and the engine told to stop; the marker is cleared here because a
        // cancelled job leaves without clearing it.
        previewJob?.cancel()
        tts.stop()
        _ui.update { it.copy(previewingVoiceId = null) }
    }

    fun consumeOfflineSnack() = _ui.update { it.copy(offlineSnack = false) }

    /**
     * Reads a snapshot on each call, so the UI must call it again when state changes. For example,
     * with Female and query " ann ", female voices whose name or id contains "ann" in any case are
     * kept, grouped by accent, with blank accents under "OTHER", and the keys are sorted.
     */
    fun filteredGrouped(): Map<String, List<VoiceProfile>> {
        val current = state.value
        val query = current.query.trim()
        return current.voices
            .asSequence()
            .filter {
                when (current.genderFilter) {
                    VoiceGenderFilter.All -> true
                    VoiceGenderFilter.Female -> it.gender == VoiceGender.Female
                    VoiceGenderFilter.Male -> it.gender == VoiceGender.Male
                }
            }
            .filter {
                query.isEmpty() ||
                    it.name.contains(query, ignoreCase = true) ||
                    it.id.contains(query, ignoreCase = true)
            }
            .groupBy { it.accent.ifBlank { "OTHER" } }
            .toSortedMap()
    }

    private suspend fun loadVoices() {
        // The old error is cleared up front so a past failure does not linger after a retry.
        _ui.update { it.copy(loading = true, error = null) }
        // The profile is read directly: state has no subscriber yet and would still hold English.
        val lang = LanguageCatalog.requireLanguage(observeProfile().first().targetLanguageCode)
        runCatching { tts.getAvailableVoices(lang) }
            .onSuccess { voices ->
                _ui.update { it.copy(loading = false, voices = voices) }
                logger.voiceSelection("loaded ${voices.size} voices")
            }
            .onFailure { e ->
                // A failed voice list is treated as being offline.
                _ui.update { it.copy(loading = false, error = e.message, offlineBanner = true) }
            }
    }

    companion object {
        /**
         * The same text is spoken for every preview, whatever the target language.
         */
        const val PREVIEW_PHRASE = "Hi! I'm your English tutor. Let's practice together."
    }
}
