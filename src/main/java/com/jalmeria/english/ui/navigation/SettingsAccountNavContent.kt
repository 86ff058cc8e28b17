/*
 * Connects the account settings screen to navigation through four callbacks: back pops one entry,
 * and the other three push the login, register or delete-account routes.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsAccountScreen

// Content of the account settings destination; logging out clears the whole back stack.
internal class SettingsAccountNavContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry,
    ) {
      // Each lambda is remembered with the controller as its key, so recompositions reuse the same
      // instances until the controller changes.
      SettingsAccountScreen(remember(navController) { { navController.popBackStack() } }, remember(navController) { {
        navController.navigate(Route.Login.path) {
          popUpTo(0) { inclusive = true }
        }
      } }, remember(navController) { { navController.navigate(Route.Register.path) } }, remember(navController) { { navController.navigate(Route.DeleteAccount.path) } })
    }
}
