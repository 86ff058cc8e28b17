/*
 * Drives the tracks screen through the app's UI after a real sign-in. Each test signs in with the
 * shared helpers and skips onboarding, then picks a row with pickTrack and checks the screen that
 * follows. pickTrack scrolls the list container to the row before tapping it. restart reopens the
 * activity to get back to the list. The rule chain clears sign-in state and then resets the age
 * flag before the activity starts.
 */
package com.jalmeria.english.tracks

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.repository.OnboardingRepositoryImpl
import com.jalmeria.english.di.DatabaseModule
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.start.restart
import com.jalmeria.english.start.signInToTracks
import com.jalmeria.english.ui.auth.AppRule
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.tapText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home jobs, for a signed-in user on the tracks screen. */
@RunWith(RobolectricTestRunner::class)
class TracksJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()

    /** Fresh sign-in state, and no age confirmed yet (a DataStore outlives its test here). */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshStores()).around(object : ExternalResource() {
        // runBlocking waits for the write to finish, so the flag is already false when the inner
        // rule launches the activity.
        override fun before() = runBlocking {
            SettingsDataStore(ApplicationProvider.getApplicationContext()).edit { it.setAtlasAgeConfirmed(false) }
        }
    }).around(rule)

    @Test
    fun chooseALanguageAtALevelAndAtlasOnlyPastTheAgeGate() {
        rule.signInToTracks("tracks@example.com")
        rule.pickTrack("German")
        // The level sheet's title is the format string filled with the language name, here German.
        rule.awaitText(rule.str(R.string.tracks_select_level_title, "German"))
        rule.tap(R.string.level_c1)
        rule.tap(R.string.tracks_start_chat)
        rule.awaitText(R.string.chat_empty)
        // The chosen level shows in the chat header, so C1 carried over from the sheet.
        rule.awaitText("C1")

        rule.restart()
        val atlas = rule.str(R.string.program_atlas)
        rule.pickTrack(atlas)
        rule.tap(R.string.atlas_age_gate_cancel)
        // Cancel must close the gate dialog, and the missing disclaimer shows that Atlas did not
        // open.
        rule.await { onAllNodes(hasText(str(R.string.atlas_age_gate_title))).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(rule.str(R.string.atlas_disclaimer)).assertDoesNotExist()
        // On the second attempt, confirming the age opens Atlas and its disclaimer.
        rule.pickTrack(atlas)
        rule.tap(R.string.atlas_age_gate_confirm)
        rule.awaitText(R.string.atlas_disclaimer)
    }

    @Test
    fun aLanguageKeepsItsLevelWhenAnotherIsChosen() {
        rule.signInToTracks("levels@example.com")
        // Spanish at A2 is the profile's language, with no track level of its own yet.
        runBlocking {
            // Edits the profile through the repository on the app's database instead of the UI.
            // The copy of getProfileOnce keeps every other field as it was.
            val db = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
            val profiles = OnboardingRepositoryImpl(DatabaseModule.provideProfileDao(db))
            profiles.saveProfile(profiles.getProfileOnce().copy(targetLanguageCode = "es", level = CefrLevel.A2))
        }
        rule.pickTrack("German")
        rule.tap(R.string.level_c1)
        rule.tap(R.string.tracks_start_chat)
        rule.awaitText(R.string.chat_empty)
        rule.awaitText("C1")

        rule.restart()
        rule.pickTrack("Spanish")
        rule.tap(R.string.tracks_start_chat)
        rule.awaitText(R.string.chat_empty)
        // Spanish opens at A2 from the profile, not at the C1 just chosen for German.
        rule.awaitText("A2")
    }

    @Test
    fun continueTheCurrentChat() {
        rule.signInToTracks("continue@example.com")
        rule.tap(R.string.tracks_continue_chat)
        rule.awaitText(R.string.chat_empty)
    }

    @Test
    fun backTwiceOnHomeLeavesTheApp() {
        rule.signInToTracks("leave@example.com")
        // The first press shows the exit hint and keeps the task in front. Only the second press
        // moves it to the back, which is read from Robolectric's activity shadow.
        rule.back()
        rule.awaitText(R.string.back_press_again_exit)
        assertFalse(shadowOf(rule.activity).isTaskMovedToBack)
        rule.back()
        assertTrue(shadowOf(rule.activity).isTaskMovedToBack)
    }
}

/** Scrolls the track list to the row showing [text] and taps it. */
private fun AppRule.pickTrack(text: String) {
    // Waits for the list header, so the scrollable container exists before scrolling.
    awaitText(R.string.program_language_learning)
    // Scrolling the container brings a row that starts off screen into the tree, so tapText can
    // then find it.
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    tapText(text)
}

private fun AppRule.back() {
    // The back dispatcher must be called on the UI thread. waitForIdle lets the resulting
    // composition settle before the next check.
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}
