/*
 * Shows the notification settings screen as a navigation destination and supplies only a back
 * callback that pops the current entry off the held controller's stack.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.ui.settings.SettingsNotificationsScreen

internal class SettingsNotificationsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Using the controller as the remember key keeps the callback stable between
        // recompositions.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        SettingsNotificationsScreen(
            onBack = onBack,
        )
    }
}
