/*
 * Shows the account deletion screen as a navigation destination, keeping the NavHostController so
 * the screen's back callback can pop this entry and return to the one beneath it.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.auth.delete.DeleteAccountScreen

internal class DeleteAccountComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        DeleteAccountScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
