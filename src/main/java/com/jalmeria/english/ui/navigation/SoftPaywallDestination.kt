/*
 * Shows the soft paywall as a navigation destination, reading which screen opened it from the
 * entry's arguments and leaving for the tracks screen on back.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.paywall.SoftPaywallRoute

internal class SoftPaywallDestination(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or source key yields "onboarding", the same value the
        // onboarding destination passes.
        val source = entry.arguments?.getString("source") ?: "onboarding"
        // Clears the whole back stack before showing the tracks screen
        val onBack: () -> Unit = remember(navController) { { navController.navigate(Route.Tracks.path) { popUpTo(0) { inclusive = true } } } }
        SoftPaywallRoute(source, onBack)
    }
}
