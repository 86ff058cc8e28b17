/*
 * Drives the onboarding screens of MainActivity under Robolectric, from a first sign-in to the
 * soft paywall, by tapping nodes found through their string resources. Each test begins with
 * signInFresh, which logs in with its own email and taps the start button. After that, a test
 * either walks every step with real choices or skips ranges of steps through skipOnboardingSteps.
 * Saved progress is read straight from OnboardingProgressDataStore, to check the current step
 * number and whether the first dialogue was marked done. FreshStores sits outside the compose rule
 * in the chain, so its reset runs before the activity launches.
 */
package com.jalmeria.english.ui.onboarding

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.skipOnboardingSteps
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.tapText
import com.jalmeria.english.ui.auth.type
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Onboarding after a first sign-in, and the soft paywall it ends on. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    /**
     * Launches MainActivity for each test. It carries no rule annotation of its own and runs only
     * inside the chain below, which fixes its order after FreshStores.
     */
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain runs the outer rule's setup first, so the FreshStores reset happens before the
     * inner compose rule starts the activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshStores()).around(rule)

    /**
     * A getter, so each read builds a new store on the application context and returns its
     * progress flow; callers take first() to get the current snapshot.
     */
    private val progress get() = OnboardingProgressDataStore(ApplicationProvider.getApplicationContext()).progress

    /**
     * Logs in with the given email and a fixed password, then taps the onboarding start button;
     * each test passes a different email.
     */
    private fun signInFresh(email: String) {
        rule.type(R.string.login_email, email)
        rule.type(R.string.login_password, "secret1")
        rule.tap(R.string.login_submit)
        rule.tap(R.string.onboarding_start)
    }

    private fun next() = rule.tap(R.string.onboarding_next)

    @Test
    fun onboardThroughEveryStepAsGuest() {
        signInFresh("olga@example.com")
        // Native language, found by search.
        rule.type(R.string.onboarding_search_language, "Deutsch")
        rule.tapText("Deutsch")
        val selected = rule.str(R.string.onboarding_native_selected_cd, "Deutsch")
        // Waits for a node whose content description is the selected-state text with the language
        // filled in, which confirms the pick and not just the tap.
        rule.await { onAllNodes(hasContentDescription(selected)).fetchSemanticsNodes().isNotEmpty() }
        next()
        // Targets: a fourth language is refused.
        listOf("Español", "Français", "Italiano", "Deutsch").forEach { rule.tapText(it) }
        rule.awaitText(R.string.onboarding_select_range)
        // The first 3 picks the plural form, and the next two 3s fill its format arguments.
        rule.awaitText(rule.activity.resources.getQuantityString(R.plurals.onboarding_targets_count, 3, 3, 3))
        next()
        // Levels default to B1 for every target.
        rule.awaitText(rule.str(R.string.onboarding_level_title, "Español, Français, Italiano"))
        next()
        // Interests: fewer than three keep Next disabled.
        rule.tap(R.string.interest_travel)
        rule.tap(R.string.interest_food)
        rule.onNodeWithText(rule.str(R.string.onboarding_next)).assertIsNotEnabled()
        rule.tap(R.string.interest_music)
        rule.onNodeWithText(rule.str(R.string.onboarding_next)).assertIsEnabled()
        next()
        // First dialogue: the tutor opens on the choices; the answer gets a soft correction.
        rule.awaitText(rule.str(R.string.onboarding_dialogue_opener, "Español", "B1", "Travel, Food"))
        // Types the answer into the only text field and sends it with the keyboard action.
        rule.onNode(hasSetTextAction()).performTextInput("i like travel")
        rule.onNode(hasSetTextAction()).performImeAction()
        // The expected correction capitalises the answer and adds a full stop.
        rule.awaitText(rule.str(R.string.onboarding_soft_correction, "I like travel."))
        next()
        // Waits until the saved progress marks the first dialogue done, so the flag is stored and
        // not only shown on screen.
        rule.await { runBlocking { progress.first().firstDialogueDone } }
        rule.tap(R.string.onboarding_continue_guest)
        // The paywall names the first target language.
        rule.awaitText(rule.str(R.string.paywall_title_lang, "Español"))
        rule.tap(R.string.paywall_maybe_later)
        rule.awaitText(R.string.tracks_subtitle)
    }

    @Test
    fun skippedStepsTakeDefaultsAndOnboardingResumesAfterRestart() {
        signInFresh("ivan@example.com")
        // Skips only step 2; the target-language step then shows, and the saved current step must
        // read 3.
        rule.skipOnboardingSteps(2..2)
        rule.awaitText(R.string.onboarding_target_title)
        rule.await { runBlocking { progress.first().currentStep } == 3 }
        // Leave the app and start it again: onboarding resumes on the step it stopped at.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText(R.string.onboarding_target_title)
            rule.skipOnboardingSteps(3..3)
            // With step 3 skipped and nothing chosen, the level title falls back to English as the
            // target.
            rule.awaitText(rule.str(R.string.onboarding_level_title, "English"))
        }
    }

    @Test
    fun softPaywallEndsUnpaidWithoutStore() {
        signInFresh("pay@example.com")
        // Skipping steps 2 to 6 reaches the paywall; with no target chosen, its title names
        // English.
        rule.skipOnboardingSteps(2..6)
        rule.awaitText(rule.str(R.string.paywall_title_lang, "English"))
        rule.tap(R.string.paywall_cta_trial)
        // With no billing service under Robolectric, the trial button ends in a message that
        // contains this text.
        rule.await { onAllNodes(hasText("Google Play billing unavailable", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.tap(R.string.paywall_restore)
        rule.await { onAllNodes(hasText("Google Play billing unavailable", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Still unpaid: the trial is still offered.
        rule.awaitText(R.string.paywall_cta_trial)
        rule.tap(R.string.paywall_terms)
        // The terms button starts a view activity; the shadow records its intent instead of
        // opening it, so the intent's data can be compared.
        assertEquals("https://company.example/terms", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.tap(R.string.paywall_maybe_later)
        rule.awaitText(R.string.tracks_subtitle)
    }
}
