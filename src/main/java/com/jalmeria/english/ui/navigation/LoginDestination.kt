/*
 * Connects the login screen to the navigation graph by turning each of its three callbacks into a
 * call on the held controller. After a successful sign-in the user moves on to onboarding or to
 * the tracks list. The other two actions open their screens on top of login.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.auth.LoginScreen

internal class LoginDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The flag picks the destination: for example, needsOnboarding = false navigates to
        // Route.Tracks.path.
        val onLoginSuccess: (Boolean) -> Unit = { needsOnboarding ->
            // Leave the login screen off the back stack once signed in.
            val route = if (needsOnboarding) Route.Onboarding.path else Route.Tracks.path
            navController.navigate(route) {
                popUpTo(Route.Login.path) { inclusive = true }
            }
        }
        // These are plain pushes, so going back from either screen returns to login.
        val onForgotPassword = { navController.navigate(Route.ForgotPassword.path) }
        val onCreateAccount = { navController.navigate(Route.Register.path) }
        LoginScreen(onLoginSuccess, onForgotPassword, onCreateAccount)
    }
}
