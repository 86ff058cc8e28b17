/*
 * Drives the progress screen by merging the progress stream from ObserveProgressUseCase with the
 * language and program held in ProgressFilterStore into one ProgressUiState. On creation it loads
 * the profile and seeds both the store and the local meta state. The selection methods write to
 * those same two places. Logout runs its use case and then raises a flag that the UI can observe.
 */
package com.jalmeria.english.ui.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.usecase.auth.LogoutUseCase
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase
import com.jalmeria.english.domain.usecase.progress.ObserveProgressUseCase
import com.jalmeria.english.domain.usecase.progress.ProgressFilterStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProgressViewModel @Inject constructor(
    observeProgressUseCase: ObserveProgressUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val filterStore: ProgressFilterStore,
    private val getProfileUseCase: GetProfileUseCase,
) : ViewModel() {

    /**
     * Holds state fields that the progress stream does not carry; combine overrides its language
     * and program fields with the store's values.
     */
    private val meta = MutableStateFlow(ProgressUiState())

    init {
        viewModelScope.launch {
            val profile = getProfileUseCase()
            filterStore.languageCode.value = profile.targetLanguageCode
            filterStore.programTypeId.value = profile.activeProgramTypeId
            meta.value = meta.value.copy(
                languageCode = profile.targetLanguageCode,
                programTypeId = profile.activeProgramTypeId,
                showsCefrProgress = ProgramType.fromId(profile.activeProgramTypeId).showsCefrProgress,
                usesTargetLanguage = ProgramType.fromId(profile.activeProgramTypeId).usesTargetLanguage,
            )
        }
    }

    /**
     * Emits the default ProgressUiState() until every combined flow has produced a value; upstream
     * collection stops five seconds after the last subscriber leaves.
     */
    val state: StateFlow<ProgressUiState> =
        combine(
            observeProgressUseCase(),
            meta,
            filterStore.languageCode,
            filterStore.programTypeId,
        ) { snapshot, base, languageCode, programTypeId ->
            val programType = ProgramType.fromId(programTypeId)
            base.copy(
                snapshot = snapshot,
                languageCode = languageCode,
                programTypeId = programTypeId,
                showsCefrProgress = programType.showsCefrProgress,
                usesTargetLanguage = programType.usesTargetLanguage,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ProgressUiState())

    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut

    fun selectLanguage(code: String) {
        // The store value is what the combined state actually shows; meta is kept in step.
        filterStore.languageCode.value = code
        meta.update { it.copy(languageCode = code) }
    }

    fun selectProgram(programType: ProgramType) {
        filterStore.programTypeId.value = programType.id
        meta.update {
            it.copy(
                programTypeId = programType.id,
                showsCefrProgress = programType.showsCefrProgress,
                usesTargetLanguage = programType.usesTargetLanguage,
            )
        }
    }

    fun logout() {
        viewModelScope.launch {
            logoutUseCase()
            // Set only after logoutUseCase returns, so an exception leaves the flag false.
            _loggedOut.value = true
        }
    }
}
