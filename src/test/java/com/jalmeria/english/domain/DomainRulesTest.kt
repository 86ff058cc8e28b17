/*
 * Tests domain rules without Robolectric: paywall limits in FreeLimitsEnforcer, password strength
 * ranking, generation of upcoming scheduled sessions, and Markdown link parsing. Collaborators are
 * object fakes. unused() supplies an interface implementation whose every method throws, and
 * Kotlin's by delegation lets a fake override only the members a test needs, so any other call
 * fails the test with the method's name.
 */
package com.jalmeria.english.domain

import androidx.compose.ui.text.LinkAnnotation
import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.billing.FreeLimitsEnforcer
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.billing.SubscriptionTier
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.PasswordStrength
import com.jalmeria.english.domain.model.passwordStrength
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.repository.ScheduleNotificationScheduler
import com.jalmeria.english.domain.repository.ScheduleRepository
import com.jalmeria.english.domain.usecase.schedule.ScheduleFactory
import com.jalmeria.english.domain.usecase.schedule.ScheduleNextSessionsUseCase
import com.jalmeria.english.util.markdown.MarkdownParser
import java.lang.reflect.Proxy
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DomainRulesTest {
    /**
     * Only the subscription flow carries the tier under test; the other billing members return
     * fixed values or throw.
     */
    private fun enforcer(tier: SubscriptionTier) =
        FreeLimitsEnforcer(
            object : BillingRepository {
                override val subscription = flowOf(SubscriptionState(tier = tier))
                override suspend fun startTrialOrSubscribe(period: String) = error("unused")
                override suspend fun restore() = error("unused")
                override fun isFeatureUnlocked(feature: String) = false
                override fun canAddLanguage(currentCount: Int) = false
                override fun remainingPracticeSecondsToday() = 0
                override suspend fun recordPracticeSeconds(seconds: Int) = Unit
            },
        )

    @Test
    fun languageCapIsOneTrackFreeAndFivePremium() = runBlocking {
        // Free allows one track: no paywall while there are none, a paywall once one exists, and
        // Cancelled counts the same as Free.
        assertFalse(enforcer(SubscriptionTier.Free).shouldShowPaywallForLanguageCap(0))
        assertTrue(enforcer(SubscriptionTier.Free).shouldShowPaywallForLanguageCap(1))
        assertTrue(enforcer(SubscriptionTier.Cancelled).shouldShowPaywallForLanguageCap(1))
        // The higher cap is checked at its edge: Trial with four tracks passes, while Premium with
        // five is refused.
        assertFalse(enforcer(SubscriptionTier.Trial).shouldShowPaywallForLanguageCap(4))
        assertTrue(enforcer(SubscriptionTier.Premium).shouldShowPaywallForLanguageCap(5))
    }

    @Test
    fun premiumFeaturesAreGatedOnlyOnFreeTiers() {
        // isPremiumFeature judges the tier passed in rather than the enforcer's own: Cancelled
        // gates offline, Grace does not, and chat is not gated even on Free.
        val e = enforcer(SubscriptionTier.Free)
        assertTrue(e.isPremiumFeature("offline", SubscriptionTier.Cancelled))
        assertFalse(e.isPremiumFeature("offline", SubscriptionTier.Grace))
        assertFalse(e.isPremiumFeature("chat", SubscriptionTier.Free))
    }

    @Test
    fun passwordStrengthRanks() {
        // Worked ranks: lowercase with a symbol rates Good, mixed case with a digit only Fair, and
        // adding a symbol to that reaches Strong.
        assertEquals(PasswordStrength.Weak, passwordStrength("abc"))
        assertEquals(PasswordStrength.Fair, passwordStrength("Passw0rd"))
        assertEquals(PasswordStrength.Strong, passwordStrength("Passw0rd!"))
        assertEquals(PasswordStrength.Good, passwordStrength("password!"))
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T whose every method call throws with the
     * method's name, used as the delegate behind partial fakes.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unused ${m.name}") } as T

    @Test
    fun nextSessionsFallOnScheduledDaysAheadOnlyOnce() = runBlocking {
        val stored = mutableListOf<ScheduledSession>()
        val armed = mutableListOf<Long>()
        val repository = object : ScheduleRepository by unused() {
            // Returns a snapshot of what is stored at call time, so a second run sees the sessions
            // the first run saved.
            override fun observeSessionsForSchedule(scheduleId: String) = flowOf(stored.toList())
            override suspend fun upsertSessions(sessions: List<ScheduledSession>) { stored += sessions }
            override suspend fun deleteSessionsOlderThan(beforeMillis: Long) = Unit
        }
        val scheduler = object : ScheduleNotificationScheduler by unused() {
            // Cancelling clears the record, so armed holds only the reminders set since the last
            // cancel.
            override fun cancelForSchedule(scheduleId: String) { armed.clear() }
            override fun scheduleRemindersForSessions(schedule: Schedule, sessions: List<ScheduledSession>) {
                armed += sessions.map { it.scheduledAt }
            }
        }
        // Mondays and Wednesdays at 18:00, enabled unless copied with isEnabled set to false.
        val schedule = ScheduleFactory.create(
            "u1", LanguageCatalog.English, "Evening", setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY),
            LocalTime.of(18, 0), 20, null, CefrLevel.B1, 10,
        )
        val useCase = ScheduleNextSessionsUseCase(repository, scheduler)
        // Monday 6 Jan 2025, 19:00 UTC: today's 18:00 slot has passed.
        val now = ZonedDateTime.of(2025, 1, 6, 19, 0, 0, 0, ZoneOffset.UTC)
        val expected = listOf(
            ZonedDateTime.of(2025, 1, 8, 18, 0, 0, 0, ZoneOffset.UTC),
            ZonedDateTime.of(2025, 1, 13, 18, 0, 0, 0, ZoneOffset.UTC),
        ).map { it.toInstant().toEpochMilli() }

        // Within the 7-day window from Monday 19:00, the slots are Wednesday 8 Jan and Monday 13
        // Jan at 18:00; the 6 Jan slot has already passed.
        assertEquals(expected, useCase(schedule, 7, ZoneOffset.UTC, now).map { it.scheduledAt })
        // Running again finds both sessions already stored and creates none.
        assertEquals(emptyList<ScheduledSession>(), useCase(schedule, 7, ZoneOffset.UTC, now))
        // Reminders were armed once; the repeat call neither cancelled them nor added any.
        assertEquals(expected, armed)
        // A disabled schedule yields no sessions and cancels its reminders, which empties armed.
        assertEquals(emptyList<ScheduledSession>(), useCase(schedule.copy(isEnabled = false), 7, ZoneOffset.UTC, now))
        assertEquals(emptyList<Long>(), armed)
    }

    @Test
    fun aMarkdownLinkStartsAtItsOwnBracket() {
        // The brackets in [aside] have no link target and stay as literal text, while the link
        // starts at its own bracket; the link syntax and the bold markers are removed from the
        // output.
        val text = MarkdownParser.parse("[aside] see [the guide](https://guide.example) **now**")

        assertEquals("[aside] see the guide now", text.text)
        // Exactly one link annotation exists, covering the visible words the guide and carrying
        // the target URL.
        val link = text.getLinkAnnotations(0, text.length).single()
        assertEquals("the guide", text.text.substring(link.start, link.end))
        assertEquals("https://guide.example", (link.item as LinkAnnotation.Url).url)
    }
}
