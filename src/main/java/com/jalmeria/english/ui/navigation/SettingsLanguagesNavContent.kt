/*
 * Connects the languages settings screen to navigation: back pops, adding pushes the add-language
 * route, choosing a language pushes a detail route built from its code, and a gated feature opens
 * the soft paywall. The premium flag set in the constructor goes straight to the screen.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsLanguagesScreen

internal class SettingsLanguagesNavContent(
    private val navController: NavHostController,
    private val isPremium: Boolean
) {
    @Composable
    operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry,
    ) {
      // Callbacks are keyed only on the controller, so a new isPremium with the same controller
      // reuses them.
      SettingsLanguagesScreen(remember(navController) { { navController.popBackStack() } }, remember(navController) { { navController.navigate(Route.SettingsAddLanguage.path) } }, remember(navController) { { code: String ->
        navController.navigate(Route.SettingsLanguageDetail.create(code))
      } }, remember(navController) { {
        // The paywall route always gets the fixed source "feature_gate".
        navController.navigate(
          Route.SoftPaywall.create("feature_gate")
        )
      } }, isPremium = isPremium)
    }
}
