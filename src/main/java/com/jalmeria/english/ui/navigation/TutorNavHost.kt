package com.jalmeria.english.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.jalmeria.english.domain.billing.SubscriptionTier

@Composable
fun TutorNavHost(bootstrapViewModel: BootstrapViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes on return.
    val bootstrap by bootstrapViewModel.state.collectAsStateWithLifecycle()
    val subscription by bootstrapViewModel.subscription.collectAsStateWithLifecycle()
    val navController = rememberNavController()
    // Null means still resolving. Kept with remember, so it lives only as long as this
    // composition.
    var startDestination by remember { mutableStateOf<String?>(null) }

    val context = LocalContext.current

    // Keyed on ready so this reruns when bootstrap finishes. The null check resolves the start
    // destination only once, so a later change to ready never swaps the start route under an
    // existing back stack.
    LaunchedEffect(bootstrap.ready) {
        if (bootstrap.ready && startDestination == null) {
            startDestination = bootstrapViewModel.resolveStartDestination()
        }
    }

    // Nothing is shown until the start destination has been resolved.
    val start = startDestination ?: return

    // Premium check via subscription tier. Trial and Grace count as unlocked.
    val isPremium = subscription.tier in setOf(
        SubscriptionTier.Premium,
        SubscriptionTier.PremiumPlus,
        SubscriptionTier.Trial,
        SubscriptionTier.Grace,
    )

    // NavHost is only built once the start route is known, because its start destination is fixed
    // when the graph is first set up.
    NavHost(navController = navController, startDestination = start) {
        composable(Route.Login.path) { loginContent(navController) }
        composable(Route.Register.path) { registerContent(navController, context) }
        composable(Route.RegisterEmail.path) { registerEmailContent(navController) }
        composable(Route.RegisterPhone.path) { registerPhoneContent(navController) }
        composable(Route.ForgotPassword.path) { forgotPasswordContent(navController) }
        composable(Route.DeleteAccount.path) { deleteAccountContent(navController) }
        composable(Route.Onboarding.path) { onboardingContent(navController) }

        // The argument name must match the placeholder in the route path, or the screen cannot
        // read it.
        composable(
            route = Route.SoftPaywall.path,
            arguments = listOf(navArgument("source") { type = NavType.StringType }),
        ) { softPaywallContent(navController) }

        composable(Route.Tracks.path) { tracksContent(navController) }
        composable(Route.ScheduleList.path) { scheduleListContent(navController) }
        composable(
            Route.ScheduleEdit.path,
            arguments = listOf(navArgument("scheduleId") { type = NavType.StringType }),
        ) { scheduleEditContent(navController) }

        composable(Route.Chat.path) { chatContent(navController) }
        composable(
            Route.Pronunciation.path,
            arguments = listOf(navArgument("sessionId") { type = NavType.StringType }),
        ) { pronunciationContent(navController) }
        composable(
            Route.Takeaways.path,
            arguments = listOf(navArgument("sessionId") { type = NavType.StringType }),
        ) { takeawaysContent(navController) }

        composable(Route.Progress.path) { progressContent(navController) }

        composable(Route.Settings.path) { settingsContent(navController) }
        composable(Route.SettingsAccount.path) { settingsAccountContent(navController) }
        // Only the languages screen gets the premium flag. Any change in tier recomposes this host
        // and passes it the new value.
        composable(Route.SettingsLanguages.path) { settingsLanguagesContent(navController, isPremium) }
        composable(
            Route.SettingsLanguageDetail.path,
            arguments = listOf(navArgument("langCode") { type = NavType.StringType }),
        ) { settingsLanguageDetailContent(navController) }
        composable(Route.SettingsAddLanguage.path) { settingsAddLanguageContent(navController) }
        composable(Route.SettingsInterface.path) { settingsInterfaceContent(navController) }
        composable(Route.SettingsLearning.path) { settingsLearningContent(navController) }
        composable(Route.SettingsVoice.path) { settingsVoiceContent(navController) }
        composable(Route.VoiceSelection.path) { voiceSelectionContent(navController) }
        composable(Route.SettingsData.path) { settingsDataContent(navController) }
        composable(Route.SettingsNotifications.path) { settingsNotificationsContent(navController) }
        composable(Route.SettingsSubscription.path) {
            // The whole subscription is passed, not just isPremium, so this screen can tell the
            // tiers apart.
            settingsSubscriptionContent(navController, context, subscription)
        }
        composable(Route.SettingsHelp.path) { settingsHelpContent(navController) }
        composable(Route.SettingsAbout.path) { settingsAboutContent(navController) }
        composable(Route.SettingsFaq.path) { settingsFaqContent(navController) }
    }
}
