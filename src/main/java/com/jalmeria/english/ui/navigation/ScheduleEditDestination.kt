/*
 * Opens the schedule editor for the schedule named in the route argument, or a blank editor for a
 * new one, and pops back to the previous screen when it ends.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.schedule.ScheduleEditScreen

internal class ScheduleEditDestination(
    private val navController: NavHostController
) {
    /**
     * A scheduleId of "abc" is passed through unchanged, while "new" or a missing argument both
     * become null.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // "new" stands for creating a schedule, so no id is passed on.
        val scheduleId = backStackEntry.arguments?.getString("scheduleId")?.takeIf { it != "new" }
        // Back and close both pop one entry, so they lead to the same previous screen.
        val onBack: () -> Unit = { navController.popBackStack() }
        val onClose: () -> Unit = { navController.popBackStack() }
        ScheduleEditScreen(scheduleId, onBack, onClose)
    }
}
