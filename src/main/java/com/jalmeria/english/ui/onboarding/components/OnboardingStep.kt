/*
 * Provides the common frame every onboarding step is drawn in: the caller supplies the step
 * number, texts, callbacks and the step's body as a ColumnScope lambda. The frame holds no state,
 * so each button just invokes the callback it was given, and Next is gated only by nextEnabled.
 * The body column takes all the height left between the header and the buttons. That keeps the
 * primary button at the bottom of the screen and gives any weighted list inside the body a bounded
 * height.
 */
package com.jalmeria.english.ui.onboarding.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R

/** Number of onboarding steps after the splash. */
private const val STEP_COUNT = 7

/**
 * Shared frame of every onboarding step: back, step progress and skip on top, then title,
 * subtitle, the step's content, and the primary (next) button with an optional secondary action.
 */
@Composable
fun OnboardingStep(
    step: Int,
    title: String,
    subtitle: String? = null,
    showBack: Boolean = true,
    showSkip: Boolean,
    primaryLabel: String? = null,
    secondaryLabel: String? = null,
    onNext: () -> Unit,
    onSecondary: (() -> Unit)? = null,
    onBack: () -> Unit = {},
    onSkip: () -> Unit = {},
    nextEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Resolved before the layout because the semantics lambda below cannot call stringResource;
    // the step and STEP_COUNT, e.g. 2 and 7, are the string's format arguments.
    val progressCd = stringResource(R.string.cd_onboarding_progress, step, STEP_COUNT)
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When back is hidden, a 48 dp spacer takes its slot, so the progress bar keeps the
            // same position and width from step to step; the skip slot does the same on the other
            // side.
            if (showBack) {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.cd_onboarding_back),
                    )
                }
            } else {
                Spacer(Modifier.size(48.dp))
            }
            // The fill is step over STEP_COUNT, e.g. step 6 gives 6/7, about 0.86, and weight(1f)
            // makes the bar take whatever width the two side slots leave.
            LinearProgressIndicator(
                progress = { step.toFloat() / STEP_COUNT },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .semantics { contentDescription = progressCd },
            )
            // The skip description is read only inside this branch, so the resource is looked up
            // only when the button is shown.
            if (showSkip) {
                val skipCd = stringResource(R.string.cd_onboarding_skip)
                TextButton(onClick = onSkip, modifier = Modifier.semantics { contentDescription = skipCd }) {
                    Text(stringResource(R.string.onboarding_skip))
                }
            } else {
                Spacer(Modifier.size(48.dp))
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(title, style = MaterialTheme.typography.headlineSmall)
        // A null, empty or blank subtitle drops both the text and its 8 dp gap above it.
        if (!subtitle.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the body all the remaining height; steps that place a weighted
        // LazyColumn inside depend on this bounded height.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            content = content,
        )
        // Without a primaryLabel the button falls back to the default next string.
        Button(
            onClick = onNext,
            enabled = nextEnabled,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(48.dp),
        ) { Text(primaryLabel ?: stringResource(R.string.onboarding_next)) }
        // The secondary button appears only when both its label and its callback are given; either
        // one alone shows nothing.
        if (secondaryLabel != null && onSecondary != null) {
            TextButton(onClick = onSecondary, modifier = Modifier.fillMaxWidth()) { Text(secondaryLabel) }
        }
    }
}
