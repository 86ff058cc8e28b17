/*
 * Exposes the repository's pending deletion as a state flow and runs deletion requests and
 * cancellations in the view model's scope, reporting outcomes through caller callbacks.
 */
package com.jalmeria.english.ui.auth.delete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.PendingDeletion
import com.jalmeria.english.domain.repository.AuthRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Holds null until the repository emits, and stops collecting five seconds after the last
     * subscriber leaves.
     */
    val pending: StateFlow<PendingDeletion?> = authRepository.observePendingDeletion()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun request(
        email: String,
        onOk: (PendingDeletion) -> Unit,
        onFail: (String) -> Unit,
    ): Job =
        viewModelScope.launch {
            // Any result that is neither Success nor Error goes to onFail with a fixed message.
            when (val r = authRepository.requestAccountDeletion(email)) {
                is ApiResult.Success -> onOk(r.data)
                is ApiResult.Error -> onFail(r.message)
                else -> onFail("error")
            }
        }

    fun cancel(onDone: () -> Unit): Job =
        viewModelScope.launch {
            authRepository.cancelAccountDeletion()
            // onDone runs only after the cancel call returns, and is skipped if that call throws.
            onDone()
        }
}
