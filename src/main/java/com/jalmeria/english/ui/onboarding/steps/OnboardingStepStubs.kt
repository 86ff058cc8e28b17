/*
 * Declares seven onboarding screens, each filling the shared OnboardingStep scaffold with a fixed
 * step number, localized strings and flags for the back and skip controls. Each screen only
 * forwards its callbacks to the scaffold's onNext, onBack, onSkip or onSecondary slots, so the
 * caller decides what happens on each press. No state is held here.
 */
package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalmeria.english.R
import com.jalmeria.english.ui.onboarding.components.OnboardingStep

// Onboarding steps. Each step uses the shared [OnboardingStep] scaffold.
// The step's content goes into the `content` slot; for now these are stubs.

@Composable
fun WelcomeStepStub(
    onStart: () -> Unit,
    onHaveAccount: () -> Unit,
) {
    // The first step passes no onBack or onSkip and turns both controls off; onStart becomes the
    // primary action and onHaveAccount the secondary one.
    OnboardingStep(
        step = 1,
        title = stringResource(R.string.onboarding_welcome_title),
        subtitle = stringResource(R.string.onboarding_welcome_subtitle),
        showBack = false,
        showSkip = false,
        primaryLabel = stringResource(R.string.onboarding_start),
        secondaryLabel = stringResource(R.string.onboarding_have_account),
        onNext = onStart,
        onSecondary = onHaveAccount,
    ) {
        // This emoji is the only content any of these steps places in the content slot.
        Text(
            text = "✨",
            style = MaterialTheme.typography.displayMedium,
        )
    }
}

@Composable
fun NativeLanguageStepStub(
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    // step runs 1 through 7 across these steps in flow order. Inserting a step means
    // renumbering the ones after it.
    OnboardingStep(
        step = 2,
        title = stringResource(R.string.onboarding_native_title),
        subtitle = stringResource(R.string.onboarding_native_subtitle),
        showSkip = true,
        onBack = onBack,
        onSkip = onSkip,
        onNext = onNext,
    ) {
    }
}

/**
 * Shaped like the native-language step, differing only in step number and strings.
 */
@Composable
fun TargetLanguagesStepStub(
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    OnboardingStep(
        step = 3,
        title = stringResource(R.string.onboarding_target_title),
        subtitle = stringResource(R.string.onboarding_target_subtitle),
        showSkip = true,
        onBack = onBack,
        onSkip = onSkip,
        onNext = onNext,
    ) {
    }
}

@Composable
fun LevelStepStub(
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    // The title resource takes one format argument, and it is filled with a literal ellipsis.
    OnboardingStep(
        step = 4,
        title = stringResource(R.string.onboarding_level_title, "…"),
        subtitle = stringResource(R.string.onboarding_level_subtitle),
        showSkip = true,
        onBack = onBack,
        onSkip = onSkip,
        onNext = onNext,
    ) {
    }
}

@Composable
fun InterestsStepStub(
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    OnboardingStep(
        step = 5,
        title = stringResource(R.string.onboarding_interests_title),
        subtitle = stringResource(R.string.onboarding_interests_subtitle),
        showSkip = true,
        onBack = onBack,
        onSkip = onSkip,
        onNext = onNext,
    ) {
    }
}

/**
 * This step takes no skip callback, so showSkip is false and onSkip is never passed.
 */
@Composable
fun FirstDialogueStepStub(
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // The primary label is passed explicitly here, and the subtitle comes from the hint string.
    OnboardingStep(
        step = 6,
        title = stringResource(R.string.onboarding_dialogue_title),
        subtitle = stringResource(R.string.onboarding_dialogue_hint),
        showSkip = false,
        primaryLabel = stringResource(R.string.onboarding_next),
        onBack = onBack,
        onNext = onNext,
    ) {
    }
}

@Composable
fun RegistrationStepStub(
    onDone: () -> Unit,
    onBack: () -> Unit,
    onGuest: () -> Unit,
) {
    // No subtitle is passed. onDone is wired as the scaffold's onNext, and onGuest goes to the
    // secondary button labeled for continuing as a guest.
    OnboardingStep(
        step = 7,
        title = stringResource(R.string.onboarding_reg_title),
        showSkip = false,
        primaryLabel = stringResource(R.string.onboarding_reg_submit),
        secondaryLabel = stringResource(R.string.onboarding_continue_guest),
        onBack = onBack,
        onNext = onDone,
        onSecondary = onGuest,
    ) {
    }
}
