/*
 * Renders the email registration screen as a navigation destination and maps its two callbacks
 * onto the held NavHostController.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.ui.auth.email.EmailRegistrationScreen

internal class EmailRegistrationDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val onRegistrationComplete = remember(navController) {
            {
                navController.navigate(Route.Tracks.path) {
                    // Popping up to 0 inclusive clears the whole back stack, so after registration
                    // the tracks screen becomes the root and back cannot reopen registration.
                    popUpTo(0) { inclusive = true }
                }
            }
        }
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        EmailRegistrationScreen(
            onSuccessHome = onRegistrationComplete,
            onBack = onBack,
        )
    }
}
