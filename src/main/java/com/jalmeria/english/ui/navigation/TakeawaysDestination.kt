/*
 * Hosts the takeaways screen, letting it pop back to the previous entry or push the progress route
 * on top of the current stack.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.takeaways.TakeawaysScreen

internal class TakeawaysDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }
        // Unlike the login exit in ProgressDestination, this push keeps takeaways on the stack, so
        // going back from progress returns here.
        val onProgress: () -> Unit = remember(navController) {
            { navController.navigate(Route.Progress.path) }
        }

        TakeawaysScreen(
            onBack = onBack,
            onOpenProgress = onProgress
        )
    }
}
