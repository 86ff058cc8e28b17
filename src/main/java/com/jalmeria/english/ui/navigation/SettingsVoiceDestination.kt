/*
 * Exposes the voice settings screen as a navigation destination. Back is wired to a stack pop, and
 * voice selection is wired to a push of the voice selection route.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.ui.settings.SettingsVoiceScreen

internal class SettingsVoiceDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // Navigating pushes voice selection above this entry, so its back pop returns here.
        val onVoiceSelection = remember(navController) { { navController.navigate(Route.VoiceSelection.path) } }

        SettingsVoiceScreen(
            onBack = onBack,
            onVoiceSelection = onVoiceSelection,
        )
    }
}
