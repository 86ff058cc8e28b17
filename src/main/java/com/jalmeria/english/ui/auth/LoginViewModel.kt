/*
 * Keeps the sign-in form state in a StateFlow and turns each sign-in result into either an error
 * or a next-screen decision. Both email login and provider sign-in set loading, await their result
 * and pass it to finish. On success, finish first merges guest progress, then asks whether
 * onboarding is due, and only then publishes needsOnboarding, which the screen turns into
 * navigation.
 */
package com.jalmeria.english.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.LoginCredentials
import com.jalmeria.english.domain.model.User
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.auth.LoginUseCase
import com.jalmeria.english.domain.usecase.auth.ResolveNeedsOnboardingUseCase
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Email/password and "continue with" sign-in; on success tells whether onboarding is still due. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val authRepository: AuthRepository,
    private val syncGuestProgressUseCase: SyncGuestProgressUseCase,
    private val resolveNeedsOnboardingUseCase: ResolveNeedsOnboardingUseCase,
) : ViewModel() {

    /**
     * Only this class writes the state; the screen sees the read-only view.
     */
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmail(v: String) = _state.update { it.copy(email = v, error = null) }
    fun onPassword(v: String) = _state.update { it.copy(password = v, error = null) }

    fun login(): Job = viewModelScope.launch {
        val s = _state.value
        _state.update { it.copy(loading = true, error = null) }
        finish(loginUseCase(LoginCredentials(s.email.trim(), s.password)))
    }

    /** Sign-in through a provider button (the repository's local sign-in). */
    fun social(provider: String): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        finish(authRepository.socialSignIn(provider))
    }

    /** After a sign-in the guest's progress is merged before the next screen is chosen. */
    private suspend fun finish(result: ApiResult<User>) {
        // Any result other than success or error only clears loading, leaving needsOnboarding null
        // so no navigation occurs.
        when (result) {
            is ApiResult.Success -> {
                // Runs before the onboarding check; the next screen is published only after both
                // calls return.
                syncGuestProgressUseCase()
                val needsOnboarding = resolveNeedsOnboardingUseCase()
                // Setting needsOnboarding to a non-null value is what triggers navigation in the
                // screen.
                _state.update { it.copy(loading = false, needsOnboarding = needsOnboarding) }
            }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = result.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }
}
