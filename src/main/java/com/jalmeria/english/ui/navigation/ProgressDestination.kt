/*
 * Hosts the progress screen and supplies its two exits: back, which pops one entry off the stack,
 * and login, which replaces the whole stack with the login route.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.progress.ProgressScreen

internal class ProgressDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }
        val onLogin: () -> Unit = remember(navController) {
            {
                // Clear the whole back stack before showing the login screen.
                navController.navigate(Route.Login.path) {
                    // inclusive = true also removes the entry named in popUpTo itself, not just
                    // the entries above it.
                    popUpTo(0) { inclusive = true }
                }
            }
        }

        ProgressScreen(
            onBack = onBack,
            onOpenLogin = onLogin
        )
    }
}
