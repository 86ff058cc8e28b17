package com.jalmeria.english.ui.schedule

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.local.db.entity.SessionEntity
import com.jalmeria.english.di.DatabaseModule
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.signInAndSkipOnboarding
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.tapDescription
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.ui.auth.type
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Progress and the practice schedule, each from the app's first screen. */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshStores()).around(rule)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun progressShowsStatsByProgramAndLogsOut() {
        rule.signInAndSkipOnboarding("progress@example.com")
        runBlocking {
            DatabaseModule.provideSessionDao(DatabaseModule.provideDatabase(app)).insert(
                SessionEntity(
                    startedAtMillis = System.currentTimeMillis() - 60_000,
                    endedAtMillis = System.currentTimeMillis(),
                    messageCount = 4,
                    averageFluency = 80f,
                    mistakesFixed = 2,
                    active = false,
                    targetLanguageCode = "en",
                    programTypeId = "language_learning",
                ),
            )
        }
        rule.tapDescription(R.string.progress_title)
        rule.awaitText(R.string.progress_stat_mistakes)
        rule.onNode(hasText("1")).assertExists()
        rule.onNode(hasText(rule.str(R.string.program_psychologist)) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(R.string.progress_empty_psych)
        rule.onNodeWithText(rule.str(R.string.progress_filter_language)).assertDoesNotExist()
        rule.tap(R.string.progress_logout)
        rule.awaitText(R.string.login_submit)
    }

    @Test
    fun createScheduleThenToggleCompleteAndDelete() {
        rule.signInAndSkipOnboarding("schedule@example.com")
        rule.tapDescription(R.string.schedule_title)
        rule.awaitText(R.string.schedule_empty_title)
        rule.tap(R.string.schedule_add)
        rule.type(R.string.schedule_field_title, "Morning English")
        // No day chosen yet: the editor refuses to save.
        rule.tap(R.string.schedule_save)
        rule.awaitText(R.string.schedule_validation_days)

        val later = LocalTime.now().plusHours(1).withSecond(0).withNano(0)
        val day = LocalDate.now().plusDays(if (later.hour == 0) 1 else 0).dayOfWeek
        rule.onNode(hasText(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.type(R.string.schedule_field_time, later.toString(), replace = true)
        rule.tap(R.string.schedule_save)

        // Back on the list: the schedule, its next lesson and this week's stats.
        rule.awaitText("Morning English")
        rule.awaitText(R.string.schedule_next_lesson)
        rule.await { onAllNodes(hasText("0 of", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // Upcoming sessions come before the schedule cards: the first box marks a session done,
        // the last switch turns the schedule off.
        rule.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        rule.await { onAllNodes(hasText("1 of", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isToggleable()).onLast().performScrollTo().performClick()
        rule.await { onAllNodes(isToggleable()).onLast().fetchSemanticsNode().config[SemanticsProperties.ToggleableState] == ToggleableState.Off }

        rule.tap(R.string.schedule_delete)
        rule.onNode(hasText(rule.str(R.string.schedule_delete)) and hasAnyAncestor(isDialog())).performClick()
        rule.awaitText(R.string.schedule_empty_title)
    }
}
