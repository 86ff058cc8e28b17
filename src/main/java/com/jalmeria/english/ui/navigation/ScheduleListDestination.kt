/*
 * Links the schedule list to the editor and to chat. Adding and editing both go through
 * Route.ScheduleEdit.create, with no id for adding and the chosen id for editing. Starting a class
 * opens chat.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.schedule.ScheduleListScreen

internal class ScheduleListDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Popping returns to whichever screen opened the list.
        val onBack: () -> Unit = { navController.popBackStack() }
        val onAdd = { navController.navigate(Route.ScheduleEdit.create(null)) }
        val onEdit: (String) -> Unit = { scheduleId ->
            navController.navigate(Route.ScheduleEdit.create(scheduleId))
        }
        // The three strings from the screen are dropped, so every class start opens the same chat
        // route. launchSingleTop avoids stacking a second Chat entry on top of one already
        // showing.
        val onStartClass: (String, String, String) -> Unit = { _, _, _ ->
            navController.navigate(Route.Chat.path) { launchSingleTop = true }
        }
        ScheduleListScreen(onBack, onAdd, onEdit, onStartClass)
    }
}
