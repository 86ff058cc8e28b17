/*
 * Supplies the add-language settings screen with two callbacks, and both pop one back-stack entry,
 * so either action returns to the previous destination.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsAddLanguageScreen

internal class SettingsAddLanguageNavContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry,
    ) {
      // Both lambdas are remembered on the controller; they are separate instances that do the
      // same thing.
      SettingsAddLanguageScreen(remember(navController) { { navController.popBackStack() } }, remember(navController) { { navController.popBackStack() } })
    }
}
