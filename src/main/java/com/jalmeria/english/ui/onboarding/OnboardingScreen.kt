/*
 * Drives a multi-step onboarding flow from the view model's state. It waits until the state is
 * ready, shows the splash until that finishes, and then draws one step for the current value of
 * currentStep, passing each step's callbacks back to the view model. Leaving the screen is driven
 * by state flags: goToLogin and goToPaywall call the host callbacks from effects, and the view
 * model's matching consume method is called after each one. Back presses go through a
 * screen-priority handler that closes the exit dialog, steps back, or opens the dialog, in that
 * order. The only local UI state is whether the exit dialog is showing, and the language lists are
 * recomputed only when the state fields they depend on change.
 */
package com.jalmeria.english.ui.onboarding

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.ui.common.OnboardingExitDialog
import com.jalmeria.english.ui.onboarding.steps.FirstDialogueStep
import com.jalmeria.english.ui.onboarding.steps.InterestsStep
import com.jalmeria.english.ui.onboarding.steps.LevelStep
import com.jalmeria.english.ui.onboarding.steps.NativeLanguageStep
import com.jalmeria.english.ui.onboarding.steps.RegistrationStep
import com.jalmeria.english.ui.onboarding.steps.SplashStep
import com.jalmeria.english.ui.onboarding.steps.TargetLanguagesStep
import com.jalmeria.english.ui.onboarding.steps.WelcomeStep
import com.jalmeria.english.util.back.BackPriority
import com.jalmeria.english.util.back.RegisterBackHandler

/**
 * Orchestrates the onboarding flow.
 */
@Composable
fun OnboardingScreen(
    onFinished: () -> Unit,
    onGoToLogin: () -> Unit,
    onGoToPaywall: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Held with remember rather than rememberSaveable, so an open exit dialog does not survive a
    // configuration change.
    var showExit by remember { mutableStateOf(false) }

    // Popular languages in a fixed order, and the selected target languages.
    val popular = remember(state.languages) {
        // Codes missing from state.languages are dropped by mapNotNull, so the fixed order is kept
        // but the list can be shorter; for example, if "ko" is absent, popular has 11 entries.
        val byCode = state.languages.associateBy { it.code }
        listOf("en", "es", "fr", "de", "zh", "ja", "ko", "pt", "it", "ar", "ru", "hi")
            .mapNotNull { byCode[it] }
    }
    val targets = remember(state.languages, state.targetLanguageCodes) {
        // Keeps the order of state.languages, not the order in which the user picked languages, so
        // targets.firstOrNull() in step 6 is whichever selected language comes first in that list.
        state.languages.filter { it.code in state.targetLanguageCodes }
    }

    // Back: on steps > 1 go to the previous step; on step 1 ask for
    // confirmation before leaving. An open dialog is closed first.
    RegisterBackHandler(
        priority = BackPriority.SCREEN,
        enabled = state.splashDone && !state.finished,
        onBack = {
            when {
                // The dialog check comes first, so a back press while the dialog is open only
                // dismisses it and never changes the step.
                showExit -> { showExit = false; true }
                state.currentStep > 1 -> { viewModel.back(); true }
                else -> { showExit = true; true }
            }
        }
    )

    // Abort persists progress before moving the task to the background, so the progress is saved
    // before the app leaves the foreground.
    if (showExit) {
        OnboardingExitDialog(
            onAbort = {
                showExit = false
                viewModel.persistProgress()
                // Send the app to the background without finishing the activity.
                (context as? Activity)?.moveTaskToBack(true)
            },
            onContinue = { showExit = false }
        )
    }

    // The effect restarts whenever goToLogin changes, and only a true value triggers navigation
    // followed by consumeLogin.
    LaunchedEffect(state.goToLogin) {
        if (state.goToLogin) {
            onGoToLogin()
            viewModel.consumeLogin()
        }
    }
    // The paywall takes precedence: if goToPaywall is true, onFinished is not called in that run
    // even when finished and onboarded are both true.
    LaunchedEffect(state.goToPaywall, state.finished, state.onboarded) {
        when {
            state.goToPaywall -> {
                onGoToPaywall()
                viewModel.consumePaywall()
            }

            state.finished && state.onboarded -> onFinished()

            else -> Unit
        }
    }

    // Wait until the state is ready before showing any step.
    if (!state.ready) return

    // Splash is shown until it reports that it is finished.
    if (!state.splashDone) {
        // Returning here means no step is drawn until onSplashFinished runs, and the back handler
        // stays disabled because its enabled flag requires splashDone.
        SplashStep(onFinished = viewModel::onSplashFinished)
        return
    }
    // Once the flow is finished and onboarded, nothing is drawn while the effect above calls
    // onFinished.
    if (state.finished && state.onboarded) return

    // Steps are numbered from 1, and any value outside 1 to 7 draws Welcome. Step 6 falls back to
    // "English" and "B1" when no target language is selected or the first one has no level. It
    // maps interest ids to labels by matching Interest entry names and drops ids with no match.
    when (state.currentStep) {
        // 1) Welcome
        1 -> WelcomeStep(
            onContinue = { viewModel.goToStep(2) },
            onLogin = viewModel::requestLogin
        )
        // 2) Native language.
        2 -> NativeLanguageStep(
            languages = state.languages,
            selectedCode = state.nativeLanguageCode,
            usedOfflineFallback = state.usedOfflineFallback,
            onSelect = viewModel::selectNative,
            onContinue = viewModel::next,
            onBack = viewModel::back,
            onSkip = viewModel::skipWithDefaults
        )
        // 3) Target languages.
        3 -> TargetLanguagesStep(
            popular = popular,
            allLanguages = state.languages,
            selectedCodes = state.targetLanguageCodes,
            onToggle = viewModel::toggleTarget,
            onContinue = {
                // Initialize default B1 levels for languages without one.
                state.targetLanguageCodes.forEach { code ->
                    if (!state.levelsByLang.containsKey(code)) {
                        // Only codes without a level get B1, so levels already chosen on an
                        // earlier pass through step 4 are kept; the check reads the current state
                        // snapshot.
                        viewModel.setLevel(code, CefrLevel.B1)
                    }
                }
                viewModel.next()
            },
            onBack = viewModel::back,
            onSkip = viewModel::skipWithDefaults
        )
        // 4) Level per target language.
        4 -> LevelStep(
            targets = targets,
            levelsByLang = state.levelsByLang,
            onSelectLevel = viewModel::setLevel,
            onNext = viewModel::next,
            onBack = viewModel::back,
            onSkip = viewModel::skipWithDefaults
        )
        // 5) Interests (multi-select).
        5 -> InterestsStep(
            selectedIds = state.interests,
            onToggle = viewModel::toggleInterest,
            onNext = viewModel::next,
            onBack = viewModel::back,
            onSkip = viewModel::skipWithDefaults
        )
        // 6) First dialogue; continuing leads to registration.
        6 -> FirstDialogueStep(
            targetLanguage = targets.firstOrNull()?.nativeName ?: "English",
            level = targets.firstOrNull()?.code?.let { state.levelsByLang[it] } ?: "B1",
            interests = state.interests.mapNotNull { id -> Interest.entries.firstOrNull { it.name == id }?.label },
            onContinue = viewModel::finishFirstDialogueThenFork,
            onSkip = viewModel::continueAsGuest,
            onBack = viewModel::back
        )
        // 7) Registration or guest.
        7 -> RegistrationStep(
            authRepository = viewModel.authRepository,
            onRegistered = viewModel::completeRegistration,
            onGuest = viewModel::continueAsGuest,
            onBack = viewModel::back
        )
        // Unknown step: fall back to Welcome.
        else -> WelcomeStep(
            onContinue = { viewModel.goToStep(2) },
            onLogin = viewModel::requestLogin
        )
    }
}
