/*
 * Shows the onboarding screen as a navigation destination, wiring its three callbacks to the
 * tracks, login and soft paywall routes.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.onboarding.OnboardingScreen

internal class OnboardingDestination(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each callback is remembered per navController so the lambda stays the same across
        // recompositions; popping Onboarding inclusively drops it from the back stack.
        val onTracks: () -> Unit = remember(navController) { { navController.navigate(Route.Tracks.path) { popUpTo(Route.Onboarding.path) { inclusive = true } } } }
        // Login keeps onboarding on the stack, so going back returns here.
        val onLogin: () -> Unit = remember(navController) { { navController.navigate(Route.Login.path) } }
        val onPaywall: () -> Unit = remember(navController) { { navController.navigate(Route.SoftPaywall.create("onboarding")) { popUpTo(Route.Onboarding.path) { inclusive = true } } } }
        OnboardingScreen(onTracks, onLogin, onPaywall)
    }
}
