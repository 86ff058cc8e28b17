/*
 * Runs the two-step password reset against the auth repository. The email step sets codeSent on
 * success, moving the screen to the code phase; the confirm step sends that email with the code
 * and new password and sets done on success. Each step turns loading on before its call and off on
 * every outcome, and an error stays until the next edit.
 */
package com.jalmeria.english.ui.auth.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Password reset: send a 6-digit code to the address, then confirm it with the new password. */
@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotPasswordState())
    val state: StateFlow<ForgotPasswordState> = _state.asStateFlow()

    /**
     * Trimmed on every edit, so the stored address never has surrounding spaces.
     */
    fun onEmail(v: String) = _state.update { it.copy(email = v.trim(), error = null) }
    /**
     * Keeps digits only, capped at six: "12a-34567" becomes "123456".
     */
    fun onCode(v: String) = _state.update { it.copy(code = v.filter(Char::isDigit).take(6), error = null) }
    fun onPassword(v: String) = _state.update { it.copy(newPassword = v, error = null) }

    fun sendLinkOrCode() {
        val email = _state.value.email
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = authRepository.requestPasswordReset(email)) {
                is ApiResult.Success -> _state.update { it.copy(loading = false, codeSent = true) }
                is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
                else -> _state.update { it.copy(loading = false) }
            }
        }
    }

    fun confirm() {
        // Snapshot taken before the launch; edits made while the request runs are not sent.
        val s = _state.value
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = authRepository.confirmPasswordReset(s.email, s.code, s.newPassword)) {
                is ApiResult.Success -> _state.update { it.copy(loading = false, done = true) }
                is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
                else -> _state.update { it.copy(loading = false) }
            }
        }
    }
}
