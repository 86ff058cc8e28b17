/*
 * Runs a phone sign-up screen: user input and SMS auto-fill both write one immutable state flow.
 * sendSms asks the repository for a verification id, and verify uses that id with the entered
 * code, then syncs guest progress before marking the flow finished. verify does nothing until
 * sendSms has stored an id.
 */
package com.jalmeria.english.ui.auth.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalmeria.english.data.auth.SmsRetrieverHelper
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.PhoneCredentials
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

@HiltViewModel
class PhoneRegistrationViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val syncGuestProgressUseCase: SyncGuestProgressUseCase,
    private val smsRetrieverHelper: SmsRetrieverHelper
) : ViewModel() {

    private val _state = MutableStateFlow(PhoneRegState())
    val state: StateFlow<PhoneRegState> = _state.asStateFlow()

    init {
        // Fill in the code automatically when the SMS retriever picks it up
        viewModelScope.launch {
            // An auto-read code replaces whatever was typed, without the digit filter or six-digit
            // cap that onCode applies.
            smsRetrieverHelper.listenForSmsCode().collect { autoCode ->
                _state.update { it.copy(code = autoCode) }
            }
        }
    }

    fun setCountry(c: CountryDial) = _state.update { it.copy(country = c) }
    /**
     * Non-digits are dropped, so "+1 (555) 010" becomes "1555010", and editing clears any shown
     * error.
     */
    fun onNumber(v: String) = _state.update { it.copy(number = v.filter { ch -> ch.isDigit() }, error = null) }
    /**
     * Keeps at most six digits: "12a3456789" becomes "123456".
     */
    fun onCode(v: String) = _state.update { it.copy(code = v.filter { ch -> ch.isDigit() }.take(6), error = null) }

    fun sendSms(): Job = viewModelScope.launch {
        // The request uses the country and number as read here, before loading is set.
        val s = _state.value
        _state.update { it.copy(loading = true, error = null) }
        // Success stores the returned id for verify, and any other non-error result only clears
        // loading.
        when (val r = authRepository.startPhoneAuth(PhoneCredentials(s.country.code, s.number))) {
            is ApiResult.Success -> _state.update { it.copy(loading = false, verificationId = r.data) }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }

    fun verify(): Job = viewModelScope.launch {
        val s = _state.value
        // With no id from sendSms, verify returns without setting loading or error.
        val verificationId = s.verificationId ?: return@launch
        _state.update { it.copy(loading = true, error = null) }
        when (val r = authRepository.verifyPhoneCode(verificationId, s.code)) {
            is ApiResult.Success -> {
                // Sync completes before finished is set, so observers see it only afterwards.
                syncGuestProgressUseCase()
                _state.update { it.copy(loading = false, finished = true) }
            }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }
}
