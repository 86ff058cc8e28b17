/*
 * Serves as the hub after sign-in, mapping the tracks screen's four actions onto routes for chat,
 * progress, settings and the schedule list. Each action pushes its screen on top of tracks.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.tracks.TracksScreen

internal class TracksDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // launchSingleTop keeps this from pushing another Chat entry when Chat is already the top
        // entry.
        val onChat: () -> Unit = {
            navController.navigate(Route.Chat.path) {
                launchSingleTop = true
            }
        }
        // These push without launchSingleTop, so going back from each of them returns here.
        val onProgress = { navController.navigate(Route.Progress.path) }
        val onSettings = { navController.navigate(Route.Settings.path) }
        val onSchedule = { navController.navigate(Route.ScheduleList.path) }
        TracksScreen(onChat, onProgress, onSettings, onSchedule)
    }
}
