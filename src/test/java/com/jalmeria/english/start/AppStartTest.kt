package com.jalmeria.english.start

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.ui.auth.AppRule
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.skipOnboardingSteps
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.type
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starting the app lands on the first screen the user's state calls for. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshStores()).around(rule)

    @Test
    fun startShowsLoginThenOnboardingThenTracks() {
        // A new user.
        rule.awaitText(R.string.login_title)
        rule.type(R.string.login_email, "start@example.com")
        rule.type(R.string.login_password, "secret1")
        rule.tap(R.string.login_submit)
        rule.awaitText(R.string.onboarding_welcome_title)

        // Signed in, onboarding not finished.
        rule.restart()
        rule.skipOnboarding()

        // Signed in with a finished profile.
        rule.restart()
        rule.awaitText(R.string.tracks_subtitle)
        rule.onNodeWithText(rule.str(R.string.login_title)).assertDoesNotExist()
    }
}

/** Goes through onboarding with its skip buttons, and past the paywall if it shows, to the tracks. */
internal fun AppRule.skipOnboarding() {
    tap(R.string.onboarding_start)
    skipOnboardingSteps(2..6)
    val later = hasText(str(R.string.paywall_maybe_later)) and hasClickAction()
    await {
        onAllNodes(later).fetchSemanticsNodes().firstOrNull()?.let { _ -> onAllNodes(later).onFirst().performScrollTo().performClick() }
        onAllNodesWithText(str(R.string.tracks_subtitle)).fetchSemanticsNodes().isNotEmpty()
    }
}

/** Signs in as a new user and skips onboarding to the tracks. */
internal fun AppRule.signInToTracks(email: String) {
    type(R.string.login_email, email)
    type(R.string.login_password, "secret1")
    tap(R.string.login_submit)
    skipOnboarding()
}

/** Closes the app's activity and starts it again, as a user reopening the app does. */
internal fun AppRule.restart() {
    activityRule.scenario.close()
    ActivityScenario.launch(MainActivity::class.java)
}
