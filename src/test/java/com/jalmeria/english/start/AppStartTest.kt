package com.jalmeria.english.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.ui.auth.AppRule
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.type
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starting the app lands on the first screen the user's state calls for. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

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
        rule.tap(R.string.onboarding_start)
        repeat(5) { rule.tap(R.string.onboarding_skip) }
        rule.tap(R.string.paywall_maybe_later)
        rule.awaitText(R.string.tracks_subtitle)

        // Signed in with a finished profile.
        rule.restart()
        rule.awaitText(R.string.tracks_subtitle)
        rule.onNodeWithText(rule.str(R.string.login_title)).assertDoesNotExist()
    }
}

/** Closes the app's activity and starts it again, as a user reopening the app does. */
internal fun AppRule.restart() {
    activityRule.scenario.close()
    ActivityScenario.launch(MainActivity::class.java)
}
