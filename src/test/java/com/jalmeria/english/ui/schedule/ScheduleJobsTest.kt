/*
 * Covers the progress screen, the schedule editor and list, and a scheduled reminder, each reached
 * after signing in and skipping onboarding. The tests seed the database directly through
 * DatabaseModule and then check what the screens draw from it. The reminder test finds the
 * enqueued WorkManager job for a lesson start and runs it by hand through the work processor. It
 * then inspects the posted notification, the started announcement service and the screen that the
 * notification's intent opens. The rule chain resets the stores and clears WorkManager's static
 * instances before each test's activity launches.
 */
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
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.app.NotificationManager
import androidx.compose.ui.test.hasContentDescription
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.jalmeria.english.data.schedule.voice.ForegroundAnnouncementService
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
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
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Progress, the practice schedule and its reminders, each from the app's first screen. */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The order matters: the stores are reset, then the cached WorkManager instances are cleared,
     * and only then is the activity launched, so the app builds a WorkManager of its own.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshStores()).around(object : ExternalResource() {
        // WorkManager, like a DataStore, outlives its test under Robolectric: the app starts a new one.
        override fun before() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            // Both are static fields, hence the null receiver; getDeclaredField throws if either
            // name is missing from the class.
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }).around(rule)

    /**
     * A getter on the application context, used to reach the database, WorkManager and system
     * services.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun progressShowsStatsByProgramAndLogsOut() {
        // West of UTC, a day's bar is still labelled with that day.
        val zone = TimeZone.getDefault()
        // The default zone is swapped only for this test and restored in finally, even when the
        // body fails, so later tests keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            showProgressAndLogOut()
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    private fun showProgressAndLogOut() {
        rule.signInAndSkipOnboarding("progress@example.com")
        // The seeded session ends at this instant and starts one minute earlier, with two mistakes
        // fixed, in the language-learning program.
        val noon = Instant.parse("2026-03-10T12:00:00Z").toEpochMilli()
        runBlocking {
            // Inserted into the app's own database after sign-in, so the progress screen reads it
            // when opened.
            DatabaseModule.provideSessionDao(DatabaseModule.provideDatabase(app)).insert(
                SessionEntity(
                    startedAtMillis = noon - 60_000,
                    endedAtMillis = noon,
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
        // The single seeded session is expected to show up as a 1 among the stats.
        rule.onNode(hasText("1")).assertExists()
        // The bar is labelled with the session's local day; in this zone noon UTC still falls on
        // the same calendar day.
        rule.onNode(hasText("Mar 10")).assertExists()
        // Switching to the psychologist program filters the stats; it has no sessions, so the
        // empty text shows and the language filter is gone.
        rule.onNode(hasText(rule.str(R.string.program_psychologist)) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(R.string.progress_empty_psych)
        rule.onNodeWithText(rule.str(R.string.progress_filter_language)).assertDoesNotExist()
        // Logging out from progress returns to the login screen, seen by its submit button.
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

        // One hour ahead, cut to whole minutes so its text matches what the list shows; for
        // example, 23:20:15 becomes 00:20.
        val later = LocalTime.now().plusHours(1).withSecond(0).withNano(0)
        // The hour is 0 only when adding the hour crossed midnight, and then the lesson falls on
        // tomorrow's weekday, so that day is picked.
        val day = LocalDate.now().plusDays(if (later.hour == 0) 1 else 0).dayOfWeek
        // Day chips are found by the weekday's short name in the default locale and pressed
        // through their click action.
        rule.onNode(hasText(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.type(R.string.schedule_field_time, later.toString(), replace = true)
        rule.tap(R.string.schedule_save)

        // Back on the list: the schedule, its next lesson and this week's stats.
        rule.awaitText("Morning English")
        rule.awaitText(R.string.schedule_next_lesson)
        // The weekly stats read "0 of" something, since no lesson is done yet.
        rule.await { onAllNodes(hasText("0 of", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // A new time replaces the lessons at the old one rather than adding to them.
        val stats = rule.onNode(hasText("0 of", substring = true)).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        rule.tap(R.string.schedule_edit)
        rule.await { onAllNodes(hasSetTextAction() and hasText("Morning English")).fetchSemanticsNodes().isNotEmpty() }
        // One minute earlier than before, so the old time text disappears from the list once the
        // lessons have moved.
        rule.type(R.string.schedule_field_time, later.minusMinutes(1).toString(), replace = true)
        rule.tap(R.string.schedule_save)
        // Passes only when no node shows the old time and the captured stats text is still shown
        // unchanged.
        rule.await {
            onAllNodes(hasText(later.toString(), substring = true)).fetchSemanticsNodes().isEmpty() &&
                onAllNodes(hasText(stats)).fetchSemanticsNodes().isNotEmpty()
        }

        // Upcoming sessions come before the schedule cards: the first box marks a session done,
        // the last switch turns the schedule off.
        rule.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        // Marking one session done raises the stats to "1 of".
        rule.await { onAllNodes(hasText("1 of", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isToggleable()).onLast().performScrollTo().performClick()
        // Reads the last toggle's state from its semantics until it is Off.
        rule.await { onAllNodes(isToggleable()).onLast().fetchSemanticsNode().config[SemanticsProperties.ToggleableState] == ToggleableState.Off }

        rule.tap(R.string.schedule_delete)
        // The confirm button has the same label as the delete button, so it is matched inside the
        // dialog.
        rule.onNode(hasText(rule.str(R.string.schedule_delete)) and hasAnyAncestor(isDialog())).performClick()
        rule.awaitText(R.string.schedule_empty_title)
    }

    @Test
    fun reminderNotifiesSpeaksInTheInterfaceLanguageAndOpensTheClass() {
        rule.signInAndSkipOnboarding("remind@example.com")
        rule.tapDescription(R.string.schedule_title)
        rule.tap(R.string.schedule_add)
        rule.type(R.string.schedule_field_title, "Evening Spanish")
        // Picks Spanish for the lesson; the reminder text then uses its code es, and the
        // announcement uses its name.
        rule.onNode(hasText("Spanish") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Two minutes ahead at whole minutes; if that wrapped past midnight it is earlier than
        // now, so tomorrow's weekday is chosen.
        val start = LocalTime.now().plusMinutes(2).withSecond(0).withNano(0)
        val day = LocalDate.now().plusDays(if (start < LocalTime.now()) 1 else 0).dayOfWeek
        rule.onNode(hasText(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.type(R.string.schedule_field_time, start.toString(), replace = true)
        rule.tap(R.string.schedule_save)
        rule.awaitText("Evening Spanish")

        // The start reminder of the first lesson comes due: WorkManager runs the enqueued work.
        val workManager = WorkManagerImpl.getInstance(app)
        // A lambda, so each call queries again; it lists enqueued work with a tag ending in
        // _at_start.
        val atStartReminders = {
            workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .filter { info -> info.tags.any { it.endsWith("_at_start") } }
        }
        rule.await { atStartReminders().isNotEmpty() }
        val atStartWork = atStartReminders()
            .minBy { info -> info.tags.first { it.endsWith("_at_start") }.split('_').let { it[it.size - 3].toLong() } }
        // Starts the work by its id at generation 0 on another thread and waits for that thread;
        // the work can finish later, hence the waits below.
        thread { workManager.processor.startWork(StartStopToken(WorkGenerationalId(atStartWork.id.toString(), 0))) }.join()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The expected text is filled with the lesson title and the language code es.
        val atStart = rule.str(R.string.schedule_reminder_start, "Evening Spanish", "es")
        rule.await { notifications.allNotifications.any { shadowOf(it).contentText == atStart } }
        // Kept so that its content intent can be launched at the end.
        val reminder = notifications.allNotifications.first { shadowOf(it).contentText == atStart }

        // The announcement is in the interface language (English here), not the lesson's Spanish.
        rule.await { shadowOf(app).peekNextStartedService() != null }
        val service = shadowOf(app).nextStartedService
        assertEquals("en", service.getStringExtra(ForegroundAnnouncementService.EXTRA_LANGUAGE))
        // The spoken text is the native template filled with Spanish and 15.
        assertEquals(
            rule.str(R.string.schedule_voice_native_template, "Spanish", 15),
            service.getStringExtra(ForegroundAnnouncementService.EXTRA_TEXT),
        )

        // A tap on the notification opens the class.
        ActivityScenario.launch<MainActivity>(shadowOf(reminder.contentIntent).savedIntent)
        // The chat's hold-to-talk mic appearing shows that the class screen opened.
        rule.await { onAllNodes(hasContentDescription(str(R.string.chat_mic_hold))).fetchSemanticsNodes().isNotEmpty() }
    }
}
