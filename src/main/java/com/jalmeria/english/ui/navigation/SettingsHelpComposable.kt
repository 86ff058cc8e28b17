/*
 * Shows the settings help screen as a navigation destination; back pops this entry, and the FAQ
 * and about clicks push their settings routes.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsHelpScreen

internal class SettingsHelpComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // Those pushes keep this entry on the stack, so back from FAQ or about returns here.
        SettingsHelpScreen(
            onBackClick = { navController.popBackStack() },
            onFaqClick = { navController.navigate(Route.SettingsFaq.path) },
            onAboutClick = { navController.navigate(Route.SettingsAbout.path) },
        )
    }
}
