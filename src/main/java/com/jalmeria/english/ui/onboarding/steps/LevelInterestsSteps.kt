/*
 * Two stateless onboarding screens that draw everything from their parameters and report each
 * choice through callbacks, so the caller owns and updates the selections. LevelStep lists every
 * CEFR level for each target language, and a level is marked selected by comparing its code with
 * the string stored for that language. InterestsStep shows chips for the selectable interests and
 * enforces a cap of ten, showing a snackbar when a tap would go over it. Both wrap their content
 * in OnboardingStep as steps 4 and 5 and gate its Next button on their own selection rules.
 */
package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.ui.onboarding.components.InterestChip
import com.jalmeria.english.ui.onboarding.components.LevelCard
import com.jalmeria.english.ui.onboarding.components.LevelSamplePhrases
import com.jalmeria.english.ui.onboarding.components.OnboardingStep
import kotlinx.coroutines.launch

@Composable
fun LevelStep(
    targets: List<Language>,
    levelsByLang: Map<String, String>,
    onSelectLevel: (String, CefrLevel) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit
) {
    // A language counts as done when its code maps to a non-null value, whether the key is missing
    // or holds null.
    val allHaveLevel = targets.all { levelsByLang[it.code] != null }
    val targetNames = targets.joinToString(", ") { it.nativeName }
    // With no targets, all() is already true, so Next stays enabled and the title falls back to an
    // ellipsis because the joined names are blank.
    OnboardingStep(
        step = 4,
        title = stringResource(R.string.onboarding_level_title, targetNames.ifBlank { "…" }),
        subtitle = stringResource(R.string.onboarding_level_subtitle),
        showSkip = true,
        onNext = onNext,
        onBack = onBack,
        onSkip = onSkip,
        nextEnabled = allHaveLevel || targets.isEmpty()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            targets.forEach { language ->
                Text(
                    language.nativeName,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(top = 4.dp)
                )
                // Tapping a card only calls onSelectLevel, and the highlight moves only once the
                // caller stores the new code under that language.
                CefrLevel.entries.forEach { level ->
                    val sample = LevelSamplePhrases.forLanguage(language.code, level)
                    LevelCard(
                        level = level,
                        samplePhrase = sample,
                        selected = levelsByLang[language.code] == level.code,
                        onClick = { onSelectLevel(language.code, level) },
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                }
            }
            TextButton(onClick = {}) {
                Text(stringResource(R.string.onboarding_level_unknown))
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InterestsStep(
    selectedIds: Set<String>,
    onToggle: (String) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit
) {
    // The message is read here because stringResource is composable and cannot be called inside
    // the click lambda below, while the remembered scope launches the suspending showSnackbar from
    // that lambda.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val maxReachedMsg = stringResource(R.string.interests_max)
    OnboardingStep(
        step = 5,
        title = stringResource(R.string.onboarding_interests_title),
        subtitle = stringResource(R.string.onboarding_interests_subtitle),
        showSkip = true,
        onNext = onNext,
        onBack = onBack,
        onSkip = onSkip,
        nextEnabled = selectedIds.size in 3..10
    ) {
        // selectedIds.size chooses the plural form and fills the first two format arguments, and
        // the cap of 10 fills the third.
        Text(
            pluralStringResource(
                R.plurals.onboarding_interests_count,
                selectedIds.size,
                selectedIds.size,
                10
            ),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(Modifier.height(12.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Chips are matched by interest.name, which is also the id stored in selectedIds and
            // passed to onToggle.
            Interest.selectable.forEach { interest ->
                InterestChip(
                    interest = interest,
                    selected = interest.name in selectedIds,
                    onToggle = {
                        if (interest.name in selectedIds || selectedIds.size < 10) {
                            onToggle(interest.name)
                        } else {
                            scope.launch { snackbarHostState.showSnackbar(maxReachedMsg) }
                        }
                    }
                )
            }
        }
        // The host sits after the chips inside the step content, so the limit message appears
        // below them.
        SnackbarHost(snackbarHostState)
    }
}
