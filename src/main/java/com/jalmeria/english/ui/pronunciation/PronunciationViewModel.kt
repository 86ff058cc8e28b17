/*
 * Drives a pronunciation-practice screen by exposing one immutable UI state through a StateFlow
 * and changing it only through copy inside update. On creation it loads the profile to decide
 * whether scoring is supported and to pick a reference sentence. Each attempt takes two
 * toggleRecording calls: the first starts the recorder, and the second stops it and passes the
 * file to assess. assess sends the file, the current reference text and the session id to the use
 * case, then stores the score or the error.
 */
package com.jalmeria.english.ui.pronunciation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.PronunciationServiceType
import com.jalmeria.english.domain.speech.PronunciationAssessmentService
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase
import com.jalmeria.english.domain.usecase.pronunciation.AssessPronunciationUseCase
import com.jalmeria.english.ui.speech.AudioRecorderManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PronunciationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val assessPronunciationUseCase: AssessPronunciationUseCase,
    private val audioRecorderManager: AudioRecorderManager,
    private val getProfileUseCase: GetProfileUseCase,
    private val pronunciationAssessmentService: PronunciationAssessmentService
) : ViewModel() {

    /**
     * The argument arrives as a string, so a missing or non-numeric value such as "abc" falls back
     * to 0 and assessment still runs with session 0.
     */
    private val sessionId: Long = savedStateHandle.get<String>("sessionId")?.toLongOrNull() ?: 0L

    private val _state = MutableStateFlow(PronunciationUiState())
    val state: StateFlow<PronunciationUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val profile = getProfileUseCase()
            val langProfile = profile.targetProfile
            // Scoring counts as supported only when the service accepts this profile and the
            // profile names a service other than NONE; either check failing disables recording.
            val supported = pronunciationAssessmentService.isSupported(langProfile) &&
                langProfile.pronunciationService != PronunciationServiceType.NONE
            // The code is lowercased before matching, so "ES" picks the Spanish sentence, and any
            // unlisted code gets the English one.
            val reference = when (profile.targetLanguageCode.lowercase()) {
                "ru" -> "Я хочу увереннее говорить по-русски каждый день."
                "ar" -> "أريد أن أتمرن على التحدث بالعربية بثقة كل يوم."
                "es" -> "Me gustaría practicar español con más confianza cada día."
                else -> "I would like to practice speaking more confidently every day."
            }
            // Sets an error message only when unsupported and clears it otherwise.
            _state.update {
                it.copy(
                    referenceText = reference,
                    supported = supported,
                    errorText = if (!supported) {
                        "Pronunciation scoring is not available for ${langProfile.language.displayName}."
                    } else null
                )
            }
        }
    }

    fun onReferenceChange(value: String) {
        _state.update { it.copy(referenceText = value) }
    }

    fun toggleRecording() {
        if (!_state.value.supported) return
        if (_state.value.isRecording) {
            // A null file from stop means nothing was captured, so no assessment starts.
            val file = audioRecorderManager.stop()
            _state.update { it.copy(isRecording = false) }
            file?.let(::assess)
        } else {
            // Start failures are caught and shown as errorText instead of propagating; on success
            // the previous result and error are cleared so the new attempt starts blank.
            runCatching {
                audioRecorderManager.start("pronunciation")
            }.onSuccess {
                _state.update { it.copy(isRecording = true, result = null, errorText = null) }
            }.onFailure { error ->
                _state.update { it.copy(errorText = error.message ?: "Could not start recording") }
            }
        }
    }

    private fun assess(file: File) {
        viewModelScope.launch {
            _state.update { it.copy(isAssessing = true, errorText = null) }
            // The reference text is read at this point, so edits made through onReferenceChange
            // before this call are the ones assessed.
            val result = assessPronunciationUseCase(
                file,
                _state.value.referenceText,
                sessionId
            )
            when (result) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        isAssessing = false,
                        result = result.data
                    )
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isAssessing = false, errorText = result.message)
                }
                // Loading carries no data, so the state is left unchanged.
                ApiResult.Loading -> Unit
            }
        }
    }

    override fun onCleared() {
        // Cancels any recording still running so the recorder is not left active once the
        // ViewModel is cleared.
        audioRecorderManager.cancel()
        super.onCleared()
    }
}
