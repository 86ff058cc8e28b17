/*
 * Loads takeaways once, when the view model is created. The init block calls
 * GenerateTakeawaysUseCase with the session id and folds the result into a StateFlow that the
 * screen collects. loading starts true and turns false on success or on error.
 */
package com.jalmeria.english.ui.takeaways

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.usecase.takeaways.GenerateTakeawaysUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Generates the key takeaways of the session named by the route's "sessionId" argument. */
@HiltViewModel
class TakeawaysViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val generateTakeawaysUseCase: GenerateTakeawaysUseCase,
) : ViewModel() {

    /** The argument is declared as a string; a missing or non-numeric one gives 0. */
    private val sessionId: Long = savedStateHandle.get<String>("sessionId")?.toLongOrNull() ?: 0L

    private val _state = MutableStateFlow(TakeawaysUiState())
    val state: StateFlow<TakeawaysUiState> = _state.asStateFlow()

    init {
        // Runs in viewModelScope, so the call is cancelled if the view model is cleared first, and
        // it is not repeated on recomposition or configuration changes.
        viewModelScope.launch {
            when (val result = generateTakeawaysUseCase(sessionId)) {
                is ApiResult.Success -> _state.update { it.copy(loading = false, takeaway = result.data) }
                is ApiResult.Error -> _state.update { it.copy(loading = false, error = result.message) }
                // A Loading result changes nothing, leaving loading true and the spinner showing.
                ApiResult.Loading -> Unit
            }
        }
    }
}
