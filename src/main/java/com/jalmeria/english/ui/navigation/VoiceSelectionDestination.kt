/*
 * Presents the voice selection screen as a navigation destination. Its single back callback pops
 * the held controller's stack, returning to whichever entry pushed it, such as the voice settings
 * screen.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.ui.settings.voice.VoiceSelectionScreen

internal class VoiceSelectionDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered per controller to keep the lambda stable across recompositions.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        VoiceSelectionScreen(
            onBack = onBack,
        )
    }
}
