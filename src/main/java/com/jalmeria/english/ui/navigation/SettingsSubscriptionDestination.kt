/*
 * Builds the subscription settings destination. It reads the current subscription state to pick a
 * plan label, then hands the screen its navigation and store callbacks. Upgrade and change-plan
 * both open the soft paywall tagged with "settings" as the source, while managing the subscription
 * opens the store's subscriptions page outside the app.
 */
package com.jalmeria.english.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalmeria.english.R
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.billing.SubscriptionTier
import com.jalmeria.english.ui.settings.SettingsSubscriptionScreen

internal class SettingsSubscriptionDestination(
    private val navController: NavHostController,
    private val context: Context,
    private val subscription: State<SubscriptionState>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading subscription.value during composition subscribes this composable to the State,
        // so the label recomputes when the tier changes. Cancelled shares the free label, and
        // Grace shares the premium label.
        val planLabel = when (subscription.value.tier) {
            SubscriptionTier.Free, SubscriptionTier.Cancelled ->
                stringResource(R.string.settings_plan_free)
            SubscriptionTier.Trial ->
                stringResource(R.string.settings_plan_trial, subscription.value.trialDaysLeft)
            SubscriptionTier.Premium, SubscriptionTier.Grace ->
                stringResource(R.string.settings_plan_premium)
            SubscriptionTier.PremiumPlus ->
                stringResource(R.string.settings_plan_premium_plus)
        }
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onUpgradeClick = remember(navController) {
            { navController.navigate(Route.SoftPaywall.create("settings")) }
        }
        val onChangePlanClick = remember(navController) {
            { navController.navigate(Route.SoftPaywall.create("settings")) }
        }
        // Keyed on the context rather than the controller, because this callback launches an
        // external view intent for the subscriptions URL instead of navigating inside the app.
        val onManageSubscription = remember(context) {
            {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions"),
                    )
                )
            }
        }

        SettingsSubscriptionScreen(
            onBack = onBack,
            onUpgradeClick = onUpgradeClick,
            planLabel = planLabel,
            onChangePlanClick = onChangePlanClick,
            onManageSubscription = onManageSubscription,
        )
    }
}
