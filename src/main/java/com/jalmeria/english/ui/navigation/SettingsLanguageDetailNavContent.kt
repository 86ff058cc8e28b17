/*
 * Shows the detail screen for one language, taking the code from the back-stack entry's arguments
 * and passing a callback that pops back.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsLanguageDetailScreen

internal class SettingsLanguageDetailNavContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry,
    ) {
      // Falls back to English when the route carries no language code.
      val code = entry.arguments?.getString("langCode") ?: "en"
      // An entry whose langCode is missing shows the English detail, while a present code such as
      // "fr" passes through unchanged.
      SettingsLanguageDetailScreen(code, remember(navController) { { navController.popBackStack() } })
    }
}
