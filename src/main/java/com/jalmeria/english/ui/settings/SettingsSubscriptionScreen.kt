/*
 * Subscription page showing the plan label, a plans button and, for non-free plans, a manage
 * button. Whether the plan is free is decided by comparing planLabel with the localized free-plan
 * string. The caller must therefore pass exactly that string for a free user, or the paid-user
 * buttons appear.
 */
package com.jalmeria.english.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalmeria.english.R

@Composable
fun SettingsSubscriptionScreen(
    onBack: () -> Unit,
    onUpgradeClick: () -> Unit,
    planLabel: String,
    onChangePlanClick: () -> Unit,
    onManageSubscription: () -> Unit,
) {
    val free = planLabel == stringResource(R.string.settings_plan_free)
    SettingsPage(stringResource(R.string.settings_section_subscription), onBack) {
        Text(planLabel, style = MaterialTheme.typography.titleMedium)
        // Free users upgrade; a paid or trial user changes plan on the same paywall.
        Button(onClick = if (free) onUpgradeClick else onChangePlanClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.settings_see_plans))
        }
        // Only non-free plans get the manage button.
        if (!free) {
            OutlinedButton(onClick = onManageSubscription, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.settings_manage_play))
            }
        }
    }
}
