/*
 * Hosts the pronunciation screen with a single back action that pops the top back-stack entry,
 * returning to the screen that opened it, such as chat.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.pronunciation.PronunciationScreen

internal class PronunciationDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Keyed on the controller, so the lambda stays the same across recompositions.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        PronunciationScreen(
            onBack = onBack
        )
    }
}
