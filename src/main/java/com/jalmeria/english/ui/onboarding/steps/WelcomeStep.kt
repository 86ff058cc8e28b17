package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalmeria.english.R
import com.jalmeria.english.ui.onboarding.components.OnboardingStep

/** Step 1: start onboarding, or go to sign-in for an existing account. No back, no skip. */
@Composable
fun WelcomeStep(
    onContinue: () -> Unit,
    onLogin: () -> Unit,
) {
    OnboardingStep(
        step = 1,
        title = stringResource(R.string.onboarding_welcome_title),
        subtitle = stringResource(R.string.onboarding_welcome_subtitle),
        showBack = false,
        showSkip = false,
        primaryLabel = stringResource(R.string.onboarding_start),
        secondaryLabel = stringResource(R.string.onboarding_have_account),
        onNext = onContinue,
        onSecondary = onLogin,
    ) {
        Text(
            text = "✨",
            style = MaterialTheme.typography.displayMedium,
        )
    }
}
