/*
 * Renders the registration screen and wires each of its callbacks to an action: the email and
 * phone choices push their own register routes, both home callbacks replace the whole back stack
 * with Tracks, and the terms and privacy links hand a web URI to another app.
 */
package com.jalmeria.english.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.auth.register.RegistrationScreen

/**
 * The controller and context are the only state, and every callback below closes over one of them.
 */
internal class RegisterRouteContent(
    private val navController: NavHostController,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Each callback is wrapped in remember, keyed on what it captures, so one lambda instance
        // survives recomposition and is rebuilt only for a new controller or context.
        RegistrationScreen(
            onEmail = remember(navController) {
                { navController.navigate(Route.RegisterEmail.path) }
            },
            onPhone = remember(navController) {
                { navController.navigate(Route.RegisterPhone.path) }
            },
            onGuestHome = remember(navController) {
                {
                    navController.navigate(Route.Tracks.path) {
                        // Popping up to destination id 0 inclusive clears every entry beneath
                        // Tracks, so Back from Tracks leaves the app instead of returning to
                        // registration.
                        popUpTo(0) { inclusive = true }
                    }
                }
            },
            onRegisteredHome = remember(navController) {
                {
                    // Same as onGuestHome: both land on Tracks with nothing beneath.
                    navController.navigate(Route.Tracks.path) {
                        popUpTo(0) { inclusive = true }
                    }
                }
            },
            onOpenTerms = remember(context) {
                {
                    // The system resolves ACTION_VIEW on a web URI to an app that can show it,
                    // such as a browser.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/terms")),
                    )
                }
            },
            onOpenPrivacy = remember(context) {
                {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy")),
                    )
                }
            },
        )
    }
}
