/*
 * Shows the settings FAQ screen as a navigation destination, wiring its back click to pop this
 * entry from the held NavHostController's back stack.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsFaqScreen

internal class SettingsFaqComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // Back returns to whichever screen pushed this route, such as the help screen.
        SettingsFaqScreen(onBackClick = { navController.popBackStack() })
    }
}
