/*
 * Runs an email signup in three steps, email, password and code, and keeps every screen value in
 * one EmailRegState that each handler replaces with copy. Input handlers edit a field and clear
 * error. Each submit function launches a coroutine that sets loading, awaits a repository or
 * use-case call, then clears loading and either records an error or moves step forward. The steps
 * depend on each other: submitEmail leads to Password, submitPassword leads to Code, and
 * submitCode registers the account and then syncs guest progress. If the sync returns conflicts,
 * finished stays false until resolveConflicts succeeds.
 */
package com.jalmeria.english.ui.auth.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.RegisterEmailRequest
import com.jalmeria.english.domain.model.passwordStrength
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Three-step email signup: email → password → 6-digit code (+ conflict resolution). */
@HiltViewModel
class EmailRegistrationViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val syncGuestProgressUseCase: SyncGuestProgressUseCase,
) : ViewModel() {

    /**
     * Only this class writes the state. Collectors get the read-only view below.
     */
    private val _state = MutableStateFlow(EmailRegState())
    val state: StateFlow<EmailRegState> = _state.asStateFlow()

    /**
     * Resetting emailExists lets a new address be checked again instead of keeping the previous
     * "already registered" result.
     */
    fun onEmail(v: String) = _state.update { it.copy(email = v.trim(), error = null, emailExists = null) }
    /**
     * Strength is recomputed on every edit, so it always matches the current password.
     */
    fun onPassword(v: String) = _state.update { it.copy(password = v, error = null, strength = passwordStrength(v)) }
    /**
     * Non-digits are dropped before the value is cut to six, so "12a-34567" becomes "123456".
     */
    fun onCode(v: String) = _state.update { it.copy(code = v.filter(Char::isDigit).take(6), error = null) }

    /** Checks whether the address is already registered. */
    fun submitEmail(): Job = viewModelScope.launch {
        val email = _state.value.email
        // The only check is for an '@', so "a@" passes. Error values here and below are short keys
        // such as "email", "exists", "weak" and "code", not display text.
        if (!email.contains("@")) {
            _state.update { it.copy(error = "email") }; return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        when (val res = authRepository.emailExists(email)) {
            is ApiResult.Success -> if (res.data) {
                // A registered address keeps the user on the email step.
                _state.update { it.copy(loading = false, emailExists = true, error = "exists") }
            } else {
                _state.update { it.copy(loading = false, emailExists = false, step = EmailRegStep.Password) }
            }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = res.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }

    fun submitPassword(): Job = viewModelScope.launch {
        // The snapshot is taken before the request, so the code is mailed to the email held at
        // submit time.
        val s = _state.value
        // The length check is separate from strength. A five-character password is rejected as
        // "weak".
        if (s.password.length < 6) { _state.update { it.copy(error = "weak") }; return@launch }
        _state.update { it.copy(loading = true, error = null) }
        // Send the verification mail; advance to the code step only once it has gone out.
        when (val sent = authRepository.sendEmailVerificationCode(s.email)) {
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = sent.message) }
            else -> _state.update { it.copy(loading = false, step = EmailRegStep.Code) }
        }
    }

    fun submitCode(): Job = viewModelScope.launch {
        val s = _state.value
        _state.update { it.copy(loading = true, error = null) }
        when (val verified = authRepository.verifyEmailCode(s.email, s.code)) {
            is ApiResult.Success -> if (!verified.data) {
                // Returning here skips registration when the code is rejected.
                _state.update { it.copy(loading = false, error = "code") }; return@launch
            }
            is ApiResult.Error -> { _state.update { it.copy(loading = false, error = verified.message) }; return@launch }
            else -> { _state.update { it.copy(loading = false) }; return@launch }
        }
        // Registration runs only after verification returned true, and it uses the snapshot's
        // email and password.
        when (val reg = authRepository.registerEmail(RegisterEmailRequest(s.email, s.password))) {
            is ApiResult.Success -> syncAndFinish()
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = reg.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }

    /** Resolve a conflict list and finish. */
    fun resolveConflicts(preferLocal: Map<String, Boolean>): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true) }
        when (val r = syncGuestProgressUseCase(preferLocal)) {
            is ApiResult.Success -> _state.update { it.copy(loading = false, conflicts = emptyList(), step = EmailRegStep.Done, finished = true) }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }

    /**
     * This runs only inside submitCode's coroutine, so loading stays true from registration until
     * this sets it false.
     */
    private suspend fun syncAndFinish() {
        when (val sync = syncGuestProgressUseCase()) {
            is ApiResult.Success -> if (sync.data.conflicts.isNotEmpty()) {
                // The step stays unchanged and conflicts are stored. Completing the signup then
                // needs resolveConflicts.
                _state.update { it.copy(loading = false, conflicts = sync.data.conflicts) }
            } else {
                _state.update { it.copy(loading = false, step = EmailRegStep.Done, finished = true) }
            }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = sync.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }
}
