/*
 * Wires the chat screen's five navigation callbacks to the shared NavHostController, so ChatScreen
 * can reach pronunciation, takeaways, progress, tracks or schedule without holding the controller
 * itself. Each callback is created inside remember keyed on the controller, so the same lambda
 * instances survive recomposition and ChatScreen receives stable parameters.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.chat.ChatScreen

internal class ChatDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The session id that ChatScreen passes in is turned into a destination by
        // Route.Pronunciation.create, and the takeaways callback below does the same with
        // Route.Takeaways.
        val onPronunciation: (Long) -> Unit = remember(navController) {
            {
                    sessionId ->
                navController.navigate(
                    Route.Pronunciation.create(
                        sessionId
                    )
                )
            }
        }
        val onTakeaways: (Long) -> Unit = remember(navController) {
            {
                    sessionId ->
                navController.navigate(
                    Route.Takeaways.create(
                        sessionId
                    )
                )
            }
        }
        val onProgress: () -> Unit = remember(navController) {
            { navController.navigate(Route.Progress.path) }
        }
        // launchSingleTop stops a second Tracks entry from being pushed when Tracks is already on
        // top of the stack.
        val onTracks: () -> Unit = remember(navController) {
            { navController.navigate(Route.Tracks.path) { launchSingleTop = true } }
        }
        val onSchedule: () -> Unit = remember(navController) {
            { navController.navigate(Route.ScheduleList.path) }
        }

        ChatScreen(
            onOpenPronunciation = onPronunciation,
            onOpenTakeaways = onTakeaways,
            onOpenProgress = onProgress,
            onOpenTracks = onTracks,
            onOpenSchedule = onSchedule
        )
    }
}
