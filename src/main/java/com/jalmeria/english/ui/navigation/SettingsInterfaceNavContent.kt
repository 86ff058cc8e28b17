/*
 * Renders the interface settings screen for its destination and wires its single callback to pop
 * the back stack.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsInterfaceScreen

internal class SettingsInterfaceNavContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry,
    ) {
      // Remembering the lambda with the controller as its key keeps the same instance across
      // recompositions.
      SettingsInterfaceScreen(remember(navController) { { navController.popBackStack() } })
    }
}
