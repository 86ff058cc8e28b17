/*
 * Builds the app's navigation graph once a start route is known. BootstrapViewModel supplies a
 * readiness flag and a subscription flow; once ready, its resolveStartDestination result is stored
 * a single time and the NavHost is composed with it. Each route maps to a destination object given
 * the NavHostController, and string arguments are declared where a route carries them. The
 * subscription tier sets a premium flag for the languages settings, and a reminder extra on the
 * launching Activity's intent opens the chat on top of the tracks start.
 */
package com.jalmeria.english.ui.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.jalmeria.english.data.schedule.ScheduleReminderWorker
import com.jalmeria.english.domain.billing.SubscriptionTier

@Composable
fun TutorNavHost(
    bootstrapViewModel: BootstrapViewModel = hiltViewModel(),
    navController: NavHostController = rememberNavController(),
) {
    val bootstrap by bootstrapViewModel.state.collectAsStateWithLifecycle()
    // The State object itself is kept, not only its value, because the subscription settings
    // destination receives it and can read the current tier when it composes.
    val subscriptionState = bootstrapViewModel.subscription.collectAsStateWithLifecycle()
    val subscription by subscriptionState
    // Remembered so the chosen start survives recomposition, and written only once, since the
    // NavHost below is built with it as a fixed start.
    var startDestination by remember { mutableStateOf<String?>(null) }

    val context = LocalContext.current

    // The effect reruns each time ready changes, and the null check keeps a later ready=true from
    // replacing a start that was already chosen.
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

    NavHost(navController = navController, startDestination = start) {
        // Most destinations are objects built with the controller and then invoked with this
        // block's scope and the back stack entry; the chat, pronunciation, takeaways and progress
        // destinations instead expose Content, which is called inside with.
        composable(Route.Login.path) { LoginDestination(navController)(this, it) }
        composable(Route.Register.path) { RegisterRouteContent(navController, context)(this, it) }
        composable(Route.RegisterEmail.path) { EmailRegistrationDestination(navController)(this, it) }
        composable(Route.RegisterPhone.path) { PhoneRegistrationComposable(navController)(this, it) }
        composable(Route.ForgotPassword.path) { ForgotPasswordComposable(navController)(this, it) }
        composable(Route.DeleteAccount.path) { DeleteAccountComposable(navController)(this, it) }
        composable(Route.Onboarding.path) { OnboardingDestination(navController)(this, it) }

        // Each navArgument name must match a placeholder in the route's path for
        // navigation-compose to parse it into the back stack entry as a String.
        composable(
            route = Route.SoftPaywall.path,
            arguments = listOf(navArgument("source") { type = NavType.StringType }),
        ) { SoftPaywallDestination(navController)(this, it) }

        composable(Route.Tracks.path) { TracksDestination(navController)(this, it) }
        composable(Route.ScheduleList.path) { ScheduleListDestination(navController)(this, it) }
        composable(
            Route.ScheduleEdit.path,
            arguments = listOf(navArgument("scheduleId") { type = NavType.StringType }),
        ) { ScheduleEditDestination(navController)(this, it) }

        composable(Route.Chat.path) { with(ChatDestination(navController)) { Content(it) } }
        composable(
            Route.Pronunciation.path,
            arguments = listOf(navArgument("sessionId") { type = NavType.StringType }),
        ) { with(PronunciationDestination(navController)) { Content(it) } }
        composable(
            Route.Takeaways.path,
            arguments = listOf(navArgument("sessionId") { type = NavType.StringType }),
        ) { with(TakeawaysDestination(navController)) { Content(it) } }

        composable(Route.Progress.path) { with(ProgressDestination(navController)) { Content(it) } }

        composable(Route.Settings.path) { SettingsRouteContent(navController)(this, it) }
        composable(Route.SettingsAccount.path) { SettingsAccountNavContent(navController)(this, it) }
        // Only this destination gets isPremium, which is true for the Premium, PremiumPlus, Trial
        // and Grace tiers, so a Trial user, for example, is treated as unlocked here.
        composable(Route.SettingsLanguages.path) { SettingsLanguagesNavContent(navController, isPremium)(this, it) }
        composable(
            Route.SettingsLanguageDetail.path,
            arguments = listOf(navArgument("langCode") { type = NavType.StringType }),
        ) { SettingsLanguageDetailNavContent(navController)(this, it) }
        composable(Route.SettingsAddLanguage.path) { SettingsAddLanguageNavContent(navController)(this, it) }
        composable(Route.SettingsInterface.path) { SettingsInterfaceNavContent(navController)(this, it) }
        composable(Route.SettingsLearning.path) { SettingsLearningNavContent(navController)(this, it) }
        composable(Route.SettingsVoice.path) { SettingsVoiceDestination(navController)(this, it) }
        composable(Route.VoiceSelection.path) { VoiceSelectionDestination(navController)(this, it) }
        composable(Route.SettingsData.path) { SettingsDataDestination(navController)(this, it) }
        composable(Route.SettingsNotifications.path) { SettingsNotificationsDestination(navController)(this, it) }
        composable(Route.SettingsSubscription.path) {
            // Gets the context and the live subscription State rather than the isPremium flag.
            SettingsSubscriptionDestination(navController, context, subscriptionState)(this, it)
        }
        composable(Route.SettingsHelp.path) { SettingsHelpComposable(navController)(this, it) }
        composable(Route.SettingsAbout.path) { SettingsAboutComposable(navController)(this, it) }
        composable(Route.SettingsFaq.path) { SettingsFaqComposable(navController)(this, it) }
    }

    // A tapped schedule reminder starts its class (the chat) once a signed-in start is known.
    LaunchedEffect(start) {
        // If the context is not an Activity, intent is null, the condition fails and no navigation
        // happens.
        val intent = (context as? Activity)?.intent
        // Chat is opened only when the resolved start is the tracks screen, so any other start,
        // such as login, ignores the reminder extra.
        if (start == Route.Tracks.path &&
            intent?.getBooleanExtra(ScheduleReminderWorker.EXTRA_OPEN_CHAT_FROM_SCHEDULE, false) == true
        ) {
            // The extra is removed before navigating, so a later run of this effect that reads the
            // same intent object does not open the chat a second time.
            intent.removeExtra(ScheduleReminderWorker.EXTRA_OPEN_CHAT_FROM_SCHEDULE)
            // With launchSingleTop, no second Chat entry is stacked if Chat is already on top.
            navController.navigate(Route.Chat.path) { launchSingleTop = true }
        }
    }
}
