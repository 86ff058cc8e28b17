/*
 * Chooses where the app opens. It merges the auth user, the onboarding profile and locally stored
 * onboarding progress into one BootstrapState, and exposes the subscription state next to it. Both
 * flows stay active while collected and for five seconds after the last collector leaves.
 * resolveStartDestination combines a snapshot of state with a session-validity check. If it runs
 * before the first combined value arrives, it sees the all-false default.
 */
package com.jalmeria.english.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.repository.TokenRepository
import com.jalmeria.english.domain.usecase.auth.ObserveAuthUseCase
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class BootstrapViewModel
    @Inject
    constructor(
        observeAuthUseCase: ObserveAuthUseCase,
        observeProfileUseCase: ObserveProfileUseCase,
        progressStore: OnboardingProgressDataStore,
        billingRepository: BillingRepository,
        private val tokenRepository: TokenRepository,
    ) : ViewModel() {
        // A guest counts as logged in even with no user. isGuest is true only when there is no
        // authenticated user, so a signed-in user overrides a leftover guest flag.
        val state: StateFlow<BootstrapState> =
            combine(
                observeAuthUseCase(),
                observeProfileUseCase(),
                progressStore.progress,
            ) { user, profile, progress ->
                BootstrapState(
                    ready = true,
                    loggedIn = user != null || progress.isGuest,
                    onboardingDone = profile.onboardingCompleted || progress.onboarded,
                    isGuest = progress.isGuest && user == null,
                )
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), BootstrapState())

        val subscription: StateFlow<SubscriptionState> =
            billingRepository.subscription
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SubscriptionState())

        /**
         * Resolves the start route.
         */
        suspend fun resolveStartDestination(): String {
            val tokenUsable = tokenRepository.isSessionValid()
            val current = state.value
            // An unusable session while the state counts as logged in, guests included, forces a
            // logout and sends the user to login.
            if (!tokenUsable && current.loggedIn) {
                tokenRepository.logout(false)
                return Route.Login.path
            }
            if (tokenUsable && current.onboardingDone) {
                // The refresh result is ignored; a failed refresh does not keep the user out.
                tokenRepository.refreshAccessToken()
                tokenRepository.updateLastActive()
                return Route.Tracks.path
            }
            // Here the session is usable but neither the profile nor the local progress marks
            // onboarding as finished.
            if (tokenUsable && !current.onboardingDone) {
                return Route.Onboarding.path
            }
            // This is reached only when the session is unusable and nobody counts as logged in.
            return Route.Login.path
        }
    }
