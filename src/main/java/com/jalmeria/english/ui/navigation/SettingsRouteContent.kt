/*
 * Renders the settings root screen and maps each of its entries to a navigation action. Every
 * entry pushes one destination on top of this root, so Back from any sub-page returns here, while
 * the back callback pops the root itself. The controller is the only state they share.
 */
package com.jalmeria.english.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalmeria.english.ui.settings.SettingsRootScreen

internal class SettingsRouteContent(
    private val navController: NavHostController,
) {
    /**
     * This must be called from composition, because the remember calls below depend on their
     * composition slots.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Callbacks are remembered with navController as the key, so each keeps one lambda
        // instance across recompositions. popBackStack's Boolean result is discarded, and when
        // there is no entry to pop it returns false and nothing happens. The schedule entry leads
        // to ScheduleList, which is not one of the Settings routes.
        SettingsRootScreen(
            onBack = remember(navController) {
                { navController.popBackStack() }
            },
            onAccountClick = remember(navController) {
                { navController.navigate(Route.SettingsAccount.path) }
            },
            onLanguagesClick = remember(navController) {
                { navController.navigate(Route.SettingsLanguages.path) }
            },
            onInterfaceClick = remember(navController) {
                { navController.navigate(Route.SettingsInterface.path) }
            },
            onLearningClick = remember(navController) {
                { navController.navigate(Route.SettingsLearning.path) }
            },
            onVoiceClick = remember(navController) {
                { navController.navigate(Route.SettingsVoice.path) }
            },
            onDataClick = remember(navController) {
                { navController.navigate(Route.SettingsData.path) }
            },
            onNotificationsClick = remember(navController) {
                { navController.navigate(Route.SettingsNotifications.path) }
            },
            onSubscriptionClick = remember(navController) {
                { navController.navigate(Route.SettingsSubscription.path) }
            },
            onHelpClick = remember(navController) {
                { navController.navigate(Route.SettingsHelp.path) }
            },
            onScheduleClick = remember(navController) {
                { navController.navigate(Route.ScheduleList.path) }
            },
        )
    }
}
