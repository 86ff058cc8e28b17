/*
 * Checks the paths that the Route create functions build: a blank or null schedule id becomes
 * "new", and every other argument is put into its placeholder as given.
 */
package com.jalmeria.english.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Test

class RouteTest {
    @Test
    fun createFillsThePlaceholderAndABlankScheduleIdMeansNew() {
        assertEquals("schedule/edit/new", Route.ScheduleEdit.create("  "))
        assertEquals("schedule/edit/new", Route.ScheduleEdit.create(null))
        assertEquals("schedule/edit/s1", Route.ScheduleEdit.create("s1"))
        assertEquals("takeaways/7", Route.Takeaways.create(7))
        assertEquals("settings/language/de", Route.SettingsLanguageDetail.create("de"))
        assertEquals("soft_paywall/onboarding", Route.SoftPaywall.create())
    }
}
