/*
 * Backs a soft paywall screen. The view model shares the profile and subscription as
 * lifecycle-aware StateFlows, and runs purchase and restore in its coroutine scope. It reports
 * progress through a callback instead of holding that state itself. The composable route keeps
 * phase and error in remembered Compose state that those callbacks update, and passes them to
 * SoftPaywallScreen along with the language name and trial eligibility. Both dismissal paths
 * record the time since the route first composed, then call onMaybeLater.
 */
package com.jalmeria.english.ui.paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.billing.SubscriptionTier
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase
import com.jalmeria.english.util.back.BackPriority
import com.jalmeria.english.util.back.RegisterBackHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PaywallViewModel @Inject constructor(
    observeProfile: ObserveProfileUseCase,
    private val billingRepository: BillingRepository,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /**
     * Holds null until the profile flow emits. WhileSubscribed(5_000) keeps the upstream collected
     * for five seconds after the last collector leaves.
     */
    val profile: StateFlow<LearnerProfile?> =
        observeProfile().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Until the repository emits, readers such as start see the default SubscriptionState(),
     * including its trialUsed value.
     */
    val subscription: StateFlow<SubscriptionState> =
        billingRepository.subscription.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            SubscriptionState(),
        )

    fun trackViewed(source: String) {
        // The second argument is always "year", whichever period is later picked.
        analytics.paywallViewed(source, "year")
    }

    fun trackDismissed(source: String, timeMs: Long) {
        // The caller computes timeMs as milliseconds since the route was first composed.
        analytics.paywallDismissed(source, timeMs)
    }

    /** Reports the CTA click, then starts a trial or subscription for the chosen period. */
    fun start(
        period: PaywallPeriod,
        onPhase: (PaywallUiPhase, String?) -> Unit,
    ) {
        viewModelScope.launch {
            // Processing is sent before the billing call so the screen reflects the request at
            // once.
            onPhase(PaywallUiPhase.Processing, null)
            val productKey = if (period == PaywallPeriod.Year) "year" else "month"
            // For example, Month gives productKey "month" and sku "premium_month". Only analytics
            // receives the sku; the repository gets the product key.
            val sku = if (productKey == "year") "premium_year" else "premium_month"
            // This reads the cached state at click time, so the CTA's third argument is true when
            // no trial was used before.
            val hadTrialBefore = subscription.value.trialUsed
            analytics.paywallCta(sku, productKey, !hadTrialBefore)
            billingRepository.startTrialOrSubscribe(productKey)
                .onSuccess { state ->
                    if (state.tier == SubscriptionTier.Trial) {
                        // A null sku is passed as an empty string.
                        analytics.trialStarted(state.sku.orEmpty())
                    }
                    onPhase(PaywallUiPhase.Success, null)
                }
                .onFailure {
                    // The message can be null, so Error may arrive with no error text.
                    onPhase(PaywallUiPhase.Error, it.message)
                }
        }
    }

    fun restore(source: String, onPhase: (PaywallUiPhase, String?) -> Unit) {
        viewModelScope.launch {
            onPhase(PaywallUiPhase.Processing, null)
            billingRepository.restore()
                .onSuccess { state ->
                    val result = if (state.tier != SubscriptionTier.Free) "restored" else "empty"
                    analytics.restoreClicked(source, result)
                    if (result == "empty") {
                        // A restore that succeeds but finds nothing still ends in Error, with the
                        // marker "empty" that the route hides.
                        onPhase(PaywallUiPhase.Error, "empty")
                    } else {
                        onPhase(PaywallUiPhase.Success, null)
                    }
                }
                .onFailure {
                    // Logs "error" as the restore result, unlike the "empty" outcome.
                    analytics.restoreClicked(source, "error")
                    onPhase(PaywallUiPhase.Error, it.message)
                }
        }
    }
}

@Composable
fun SoftPaywallRoute(
    source: String,
    onMaybeLater: () -> Unit,
    viewModel: PaywallViewModel = hiltViewModel(),
) {
    val profile by viewModel.profile.collectAsStateWithLifecycle()
    val sub by viewModel.subscription.collectAsStateWithLifecycle()
    // Phase and error live only in this composition, not in the view model, so they reset if the
    // route leaves composition.
    var phase by remember { mutableStateOf(PaywallUiPhase.Idle) }
    var error by remember { mutableStateOf<String?>(null) }
    // Captured once on first composition; both dismissal paths subtract it from the current time.
    val startedAt = remember { System.currentTimeMillis() }

    LaunchedEffect(source) {
        // Keyed on source, so this runs again only if source changes or the route re-enters
        // composition.
        viewModel.trackViewed(source)
    }

    // Back counts as "maybe later": record the time spent, then leave.
    RegisterBackHandler(BackPriority.SCREEN) {
        viewModel.trackDismissed(source, System.currentTimeMillis() - startedAt)
        onMaybeLater()
        true
    }

    SoftPaywallScreen(
        source,
        // The title names the language; the profile holds only its code.
        profile?.targetLanguageCode?.let { LanguageCatalog.requireLanguage(it).nativeName },
        phase,
        // An "empty" error is shown as no error at all.
        if (error == "empty") null else error,
        !sub.trialUsed,
        { period ->
            viewModel.start(period) { p, e ->
                phase = p
                // Every callback overwrites both values, so a new Processing clears an earlier
                // error.
                error = e
            }
        },
        {
            // Restore updates the same two values as start, so the latest operation to report
            // wins.
            viewModel.restore(source) { p, e ->
                phase = p
                error = e
            }
        },
        {
            // Sends the same dismissal event as the back handler.
            viewModel.trackDismissed(source, System.currentTimeMillis() - startedAt)
            onMaybeLater()
        },
    )
}
