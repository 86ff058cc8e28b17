/*
 * Runs the registration screen's sign-in choices in viewModelScope and reports each outcome
 * through a callback: social sign-in syncs guest progress on success, while guest entry also
 * stores the guest flag in onboarding progress.
 */
package com.jalmeria.english.ui.auth.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class RegistrationViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val syncGuestProgressUseCase: SyncGuestProgressUseCase,
    private val progressStore: OnboardingProgressDataStore,
) : ViewModel() {

    fun social(provider: String, onDone: (Boolean) -> Unit): Job =
        viewModelScope.launch {
            // Only ApiResult.Success counts; any other result reports false without syncing.
            when (authRepository.socialSignIn(provider)) {
                is ApiResult.Success -> {
                    // The sync is invoked before onDone(true), so the caller hears of success
                    // after it.
                    syncGuestProgressUseCase()
                    onDone(true)
                }

                else -> onDone(false)
            }
        }

    fun guest(onDone: () -> Unit): Job =
        viewModelScope.launch {
            authRepository.continueAsGuest()
            // Marked as the onboarding's guest path marks it, so Settings shows the guest mode.
            progressStore.setGuest(true)
            // Runs after the guest flag is stored, whatever continueAsGuest returned.
            onDone()
        }
}
