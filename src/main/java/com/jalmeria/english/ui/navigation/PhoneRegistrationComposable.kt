/*
 * Shows the phone registration screen as a navigation destination; success replaces the navigation
 * history with the tracks route, while back only pops this entry.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationScreen

internal class PhoneRegistrationComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        PhoneRegistrationScreen(
            onSuccessHome = {
                // Clear the whole back stack before showing the tracks.
                navController.navigate(Route.Tracks.path) {
                    // Setting inclusive removes the popUpTo target itself as well, so after
                    // success the tracks screen has nothing beneath it for back to return to.
                    popUpTo(0) { inclusive = true }
                }
            },
            onBack = { navController.popBackStack() },
        )
    }
}
