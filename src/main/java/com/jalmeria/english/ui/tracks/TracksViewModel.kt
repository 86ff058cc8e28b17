/*
 * Backs a screen of study tracks and decides, by program type, whether tapping a track opens it at
 * once, first shows an age gate, or first shows a level picker. All output goes through one state
 * flow. The dialog fields hold the track waiting for confirmation, and openNonce is raised
 * whenever a chat should open. Each confirm method reads the pending track from state, clears it
 * and then opens it. consumeOpen resets the nonce after the screen has reacted.
 */
package com.jalmeria.english.ui.tracks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase
import com.jalmeria.english.domain.usecase.track.HasOngoingTrackChatUseCase
import com.jalmeria.english.domain.usecase.track.ListStudyTracksUseCase
import com.jalmeria.english.domain.usecase.track.SetLanguageLevelUseCase
import com.jalmeria.english.domain.usecase.track.SwitchStudyTrackUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TracksViewModel @Inject constructor(
    private val listStudyTracksUseCase: ListStudyTracksUseCase,
    private val switchStudyTrackUseCase: SwitchStudyTrackUseCase,
    private val getProfileUseCase: GetProfileUseCase,
    private val hasOngoingTrackChatUseCase: HasOngoingTrackChatUseCase,
    private val setLanguageLevelUseCase: SetLanguageLevelUseCase,
    private val settingsDataStore: SettingsDataStore,
) : ViewModel() {

    /**
     * The only writable copy of the UI state. Every method changes it through update, so
     * concurrent coroutines each apply their change to the latest value.
     */
    private val _state = MutableStateFlow(TracksUiState())
    val state: StateFlow<TracksUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    /**
     * Calls the two use cases one after the other in a coroutine. Only the track list and the
     * active key are replaced, so any open dialog fields are kept.
     */
    fun refresh() {
        viewModelScope.launch {
            val tracks = listStudyTracksUseCase()
            val profile = getProfileUseCase()
            val active = profile.activeTrack.key
            _state.update { it.copy(tracks = tracks, activeTrackKey = active) }
        }
    }

    /**
     * Runs in a coroutine because reading settings and both language use cases suspend.
     */
    fun onTrackClick(track: StudyTrack) {
        viewModelScope.launch {
            when (track.programType) {
                ProgramType.PERSONAL_PSYCHOLOGIST -> openTrack(track)
                ProgramType.ATLAS_SEDUCTION -> {
                    // Atlas: age confirmation is needed before opening.
                    val settings = settingsDataStore.settings.first()
                    // Once the flag is stored, this branch opens Atlas tracks directly, with no
                    // gate.
                    if (settings.atlasAgeConfirmed) {
                        openTrack(track)
                    } else {
                        _state.update { it.copy(atlasAgeGateTrack = track) }
                    }
                }
                ProgramType.LANGUAGE_LEARNING -> {
                    // With a chat in progress it reopens at the saved level,
                    // otherwise the level picker is shown.
                    if (hasOngoingTrackChatUseCase(track)) {
                        // Reads the level stored for the track's language and writes it back
                        // before the chat reopens.
                        val level = setLanguageLevelUseCase.levelFor(track.targetLanguageCode)
                        setLanguageLevelUseCase(track.targetLanguageCode, level)
                        openTrack(track)
                    } else {
                        // The picker starts at the level currently stored for this language, not
                        // at a fixed default.
                        val level = setLanguageLevelUseCase.levelFor(track.targetLanguageCode)
                        _state.update {
                            it.copy(levelPickerTrack = track, pickerLevel = level)
                        }
                    }
                }
            }
        }
    }

    fun dismissAtlasAgeGate() {
        _state.update { it.copy(atlasAgeGateTrack = null) }
    }

    fun confirmAtlasAgeAndOpen() {
        // Does nothing if no gate is pending, for example after dismissAtlasAgeGate.
        val track = _state.value.atlasAgeGateTrack ?: return
        viewModelScope.launch {
            // The flag is saved before opening, so the next tap on the track skips the gate.
            settingsDataStore.edit { it.setAtlasAgeConfirmed(true) }
            _state.update { it.copy(atlasAgeGateTrack = null) }
            openTrack(track)
        }
    }

    fun dismissLevelPicker() {
        _state.update { it.copy(levelPickerTrack = null) }
    }

    fun setPickerLevel(level: CefrLevel) {
        _state.update { it.copy(pickerLevel = level) }
    }

    fun confirmLevelAndOpen() {
        val track = _state.value.levelPickerTrack ?: return
        // The level is captured when this is called, so a setPickerLevel call made after this
        // point cannot change what gets saved.
        val level = _state.value.pickerLevel
        viewModelScope.launch {
            setLanguageLevelUseCase(track.targetLanguageCode, level)
            _state.update { it.copy(levelPickerTrack = null) }
            openTrack(track)
        }
    }

    fun continueCurrentChat() {
        viewModelScope.launch {
            // Re-confirms the level for the active track's language.
            val profile = getProfileUseCase()
            if (profile.activeProgram == ProgramType.LANGUAGE_LEARNING) {
                setLanguageLevelUseCase(
                    profile.targetLanguageCode,
                    setLanguageLevelUseCase.levelFor(profile.targetLanguageCode),
                )
            }
            // Raises the nonce without switching track. For example, 0 becomes 1, and the screen
            // treats the change as a request to open.
            _state.update { it.copy(openNonce = it.openNonce + 1) }
        }
    }

    /** Marks the pending open request as handled, so the screen opens the chat once per request. */
    fun consumeOpen() {
        // Resets to 0 rather than decrementing, so two requests that arrive before consumption
        // (nonce 2) are cleared together.
        _state.update { it.copy(openNonce = 0) }
    }

    private suspend fun openTrack(track: StudyTrack) {
        // The switch finishes before activeTrackKey and the nonce change, so the screen only opens
        // after the switch has taken effect.
        switchStudyTrackUseCase(track)
        _state.update { it.copy(activeTrackKey = track.key, openNonce = it.openNonce + 1) }
    }
}
