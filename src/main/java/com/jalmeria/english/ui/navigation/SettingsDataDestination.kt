/*
 * Hosts the settings data screen as a navigation destination. Its only wiring is a back action
 * that pops the controller's back stack.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.ui.settings.SettingsDataScreen

internal class SettingsDataDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on the controller so the same lambda instance is reused across recompositions
        // unless the controller changes.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        SettingsDataScreen(
            onBack = onBack,
        )
    }
}
