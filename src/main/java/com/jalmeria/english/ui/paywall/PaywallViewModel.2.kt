package com.jalmeria.english.ui.paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.util.back.RegisterBackHandler

@Composable
fun SoftPaywallRoute(
    source: String,
    onMaybeLater: () -> Unit,
    viewModel: PaywallViewModel = hiltViewModel(),
) {
    val profile by viewModel.profile.collectAsStateWithLifecycle()
    val sub by viewModel.subscription.collectAsStateWithLifecycle()
    // Phase and error live here, not in the view model, so they reset when this route leaves
    // composition.
    var phase by remember { mutableStateOf(PaywallUiPhase.Idle) }
    var error by remember { mutableStateOf<String?>(null) }
    // Captured once on first composition, so both dismiss paths report milliseconds since the
    // paywall appeared, not since a recomposition.
    val startedAt = remember { System.currentTimeMillis() }

    // Keyed on source, so the view is tracked once per source, not on every recomposition.
    LaunchedEffect(source) {
        viewModel.trackViewed(source)
    }

    // Back counts as "maybe later": record the time spent, then leave.
    RegisterBackHandler(50) {
        viewModel.trackDismissed(source, System.currentTimeMillis() - startedAt)
        onMaybeLater()
        true
    }

    SoftPaywallScreen(
        source,
        profile?.targetLanguageCode,
        phase,
        // An "empty" error is shown as no error at all.
        if (error == "empty") null else error,
        !sub.trialUsed,
        { period ->
            viewModel.start(period) { p, e ->
                phase = p
                error = e
            }
        },
        {
            viewModel.restore(source) { p, e ->
                phase = p
                error = e
            }
        },
        {
            viewModel.trackDismissed(source, System.currentTimeMillis() - startedAt)
            onMaybeLater()
        },
    )
}
