/*
 * Shows the forgot-password screen as a navigation destination backed by the held
 * NavHostController.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.auth.password.ForgotPasswordScreen

internal class ForgotPasswordComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // Completion leaves the same way as back: it pops to the entry beneath this one rather
        // than navigating somewhere new.
        ForgotPasswordScreen(
            onBack = { navController.popBackStack() },
            onDone = { navController.popBackStack() },
        )
    }
}
