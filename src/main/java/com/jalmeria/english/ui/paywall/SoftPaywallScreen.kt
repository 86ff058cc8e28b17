/*
 * Renders a scrollable paywall screen that lets the user pick a monthly or yearly plan, read what
 * the plan includes and start a trial or subscription. The caller supplies the purchase phase, an
 * optional error text and trial eligibility, and receives user actions through callbacks. The
 * selected plan and the open or closed state of the comparison table live only inside the
 * composable, so the caller learns the chosen period only when the main button is pressed. The
 * private helpers draw the plan cards, the included-feature rows and the free-versus-premium
 * comparison table.
 */
package com.jalmeria.english.ui.paywall

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Only onMaybeLater has no default, so every caller must handle dismissal, while start and restore
 * default to doing nothing. The composable displays phase and errorMessage but never changes them;
 * the caller has to move phase to Processing, Success or Error as its purchase flow advances.
 */
@Composable
@Suppress(
    "LongParameterList",
    "LongMethod",
    "CyclomaticComplexMethod",
)
fun SoftPaywallScreen(
    source: String,
    primaryLangName: String?,
    phase: PaywallUiPhase = PaywallUiPhase.Idle,
    errorMessage: String? = null,
    trialEligible: Boolean = true,
    onStartTrial: (PaywallPeriod) -> Unit = {},
    onRestore: () -> Unit = {},
    onMaybeLater: () -> Unit,
) {
    // Starts on Year, so the yearly card is selected on first display. Because this is remember
    // rather than rememberSaveable, the choice goes back to Year whenever the composition is
    // recreated.
    var period by remember { mutableStateOf(PaywallPeriod.Year) }
    // The comparison table starts collapsed, and only the header row below flips this flag.
    var compareExpanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The formatter is built once and kept across recompositions, so the locale in effect at first
    // composition decides separators and symbol placement from then on.
    val priceFormat = remember {
        NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            // Fixing the currency keeps the amounts in dollars on every device, while the locale
            // controls only how the number is written.
            currency = Currency.getInstance("USD")
        }
    }
    // Under a US default locale this produces $9.99 and $59.99. Twelve monthly charges come to
    // 119.88, against 59.99 for the yearly plan.
    val priceMonth = priceFormat.format(9.99)
    val priceYear = priceFormat.format(59.99)

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null, empty or whitespace-only name selects the generic title; any other name is
        // passed as the format argument of the language-specific title.
        Text(
            text =
                if (primaryLangName.isNullOrBlank()) {
                    stringResource(R.string.paywall_title_generic)
                } else {
                    stringResource(R.string.paywall_title_lang, primaryLangName)
                },
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.paywall_soft_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        // Both cards take weight 1f, so they split the row width equally after the 8dp gap between
        // them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each card's selected flag is derived by comparing against period, and period only
            // ever holds Month or Year here, so exactly one card shows as selected.
            PlanCard(
                title = stringResource(R.string.paywall_period_month),
                price = priceMonth,
                badge = null,
                selected = period == PaywallPeriod.Month,
                onClick = { period = PaywallPeriod.Month },
                modifier = Modifier.weight(1f),
            )
            // Only the yearly card carries a badge; passing null, as the monthly card does, hides
            // it.
            PlanCard(
                title = stringResource(R.string.paywall_period_year),
                price = priceYear,
                badge = stringResource(R.string.paywall_badge_save),
                selected = period == PaywallPeriod.Year,
                onClick = { period = PaywallPeriod.Year },
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(16.dp))
        // Display order follows this list. Three of these premium strings also appear in the
        // right-hand column of ComparisonTable, so changing their wording changes both places.
        listOf(
            R.string.paywall_feature_langs_prem,
            R.string.paywall_feature_time_prem,
            R.string.paywall_feature_model_prem,
            R.string.paywall_feature_pronunciation,
            R.string.paywall_feature_takeaway_prem,
            R.string.paywall_feature_no_ads,
        ).forEach { res ->
            PaywallFeatureRow(stringResource(res))
        }
        Spacer(Modifier.height(12.dp))
        // The whole 48dp row is the tap target, not just the chevron icon.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable { compareExpanded = !compareExpanded },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(R.string.paywall_compare),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // Both the icon and its spoken description follow compareExpanded, so screen readers
            // announce the action that a tap would perform.
            Icon(
                imageVector = if (compareExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                contentDescription =
                    stringResource(
                        if (compareExpanded) R.string.paywall_compare_hide else R.string.paywall_compare_show,
                    ),
            )
        }
        // The table stays out of the layout while collapsed and is animated in and out when the
        // flag changes.
        AnimatedVisibility(visible = compareExpanded) {
            ComparisonTable()
        }
        Spacer(Modifier.height(16.dp))
        // Exactly one status line is shown for each non-idle phase, directly above the main
        // button; Idle adds nothing, so the button moves up.
        when (phase) {
            PaywallUiPhase.Processing -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp))
                    Spacer(Modifier.size(12.dp))
                    Text(text = stringResource(R.string.paywall_processing))
                }
            }

            PaywallUiPhase.Success -> {
                Text(
                    text = stringResource(R.string.paywall_success),
                    color = MaterialTheme.colorScheme.primary,
                )
            }

            // A null errorMessage falls back to the generic technical error string; an empty
            // string is shown as-is.
            PaywallUiPhase.Error -> {
                Text(
                    text = errorMessage ?: stringResource(R.string.paywall_error_tech),
                    color = MaterialTheme.colorScheme.error,
                )
            }

            PaywallUiPhase.Idle -> {}
        }
        // The callback always receives the period selected at tap time. The button is disabled
        // only while Processing, which blocks repeated taps during a pending purchase; Success and
        // Error leave it enabled.
        Button(
            onClick = { onStartTrial(period) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = phase != PaywallUiPhase.Processing,
        ) {
            // trialEligible changes only the label; the same onStartTrial callback fires either
            // way.
            Text(
                text =
                    if (trialEligible) {
                        stringResource(R.string.paywall_cta_trial)
                    } else {
                        stringResource(R.string.paywall_cta_subscribe)
                    },
            )
        }
        // Never disabled, so the user can leave the screen even while a purchase is processing.
        TextButton(
            onClick = onMaybeLater,
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) {
            Text(stringResource(R.string.paywall_maybe_later))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The same pages the register screen opens.
            TextButton(onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/terms")))
            }) { Text(stringResource(R.string.paywall_terms)) }
            // Like the terms link, this hands a view intent to the system to open the page outside
            // the app.
            TextButton(onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy")))
            }) { Text(stringResource(R.string.paywall_privacy)) }
            // Restore stays enabled in every phase, unlike the main button.
            TextButton(onClick = onRestore) { Text(stringResource(R.string.paywall_restore)) }
        }
        Spacer(Modifier.height(8.dp))
        // Resolved here because stringResource is composable and cannot be called inside the
        // semantics lambda below.
        val websiteCd = stringResource(R.string.cd_paywall_website)
        // The row carries its own content description, and the icon's description is null, so the
        // icon adds nothing to what a screen reader announces.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) { contentDescription = websiteCd }
                    .clickable {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example")),
                        )
                    }
                    .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(R.string.paywall_website),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            Icon(
                imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp).size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Prints the raw source argument in small outline-coloured text, centred under the rest of
        // the content.
        Text(
            text = "source=$source",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Draws one selectable plan card at a fixed 88dp height; the caller owns selection, and the card
 * only reports taps through onClick.
 */
@Composable
private fun PlanCard(
    title: String,
    price: String,
    badge: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(16.dp)
    // Selection changes three things together: border width (2dp versus 1dp), border colour
    // (primary versus outlineVariant) and fill colour (secondaryContainer versus surface). The
    // selectable modifier with the RadioButton role exposes the card to accessibility services as
    // one option in a single-choice group.
    Surface(
        modifier =
            modifier
                .height(88.dp)
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                    shape,
                )
                .selectable(
                    selected = selected,
                    role = Role.RadioButton,
                    onClick = onClick,
                ),
        shape = shape,
        color = if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.labelLarge,
                )
                // When badge is null nothing is drawn after the title, which then takes the full
                // row width through its weight.
                if (badge != null) {
                    Text(
                        text = badge,
                        modifier =
                            Modifier
                                .border(0.dp, MaterialTheme.colorScheme.tertiaryContainer, RoundedCornerShape(8.dp))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            Text(
                text = price,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }
}

/**
 * Draws one included-feature line: a check icon followed by the text, in a row at least as tall as
 * a 48dp touch target.
 */
@Composable
private fun PaywallFeatureRow(text: String) {
    // The row's content description adds an "Included: " prefix to the text, and the icon's
    // description is null, so screen readers hear the prefixed sentence instead of an unlabelled
    // icon.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .semantics { contentDescription = "Included: $text" },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.size(12.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Shows four free-versus-premium pairs in a fixed order; each row reads the plan-name labels
 * itself, so this function passes only the feature texts.
 */
@Composable
private fun ComparisonTable() {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        CompareRow(
            stringResource(R.string.paywall_feature_langs_free),
            stringResource(R.string.paywall_feature_langs_prem),
        )
        CompareRow(
            stringResource(R.string.paywall_feature_time_free),
            stringResource(R.string.paywall_feature_time_prem),
        )
        CompareRow(
            stringResource(R.string.paywall_feature_takeaway_free),
            stringResource(R.string.paywall_feature_takeaway_prem),
        )
        CompareRow(
            stringResource(R.string.paywall_feature_errors_free),
            stringResource(R.string.paywall_feature_errors_prem),
        )
    }
}

/**
 * Splits the width into two equal columns, free on the left and premium on the right, and labels
 * each with the plan names from the settings strings so both screens use the same wording.
 */
@Composable
private fun CompareRow(
    free: String,
    premium: String,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.settings_plan_free),
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = free,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.settings_plan_premium),
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = premium,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
