package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.ui.onboarding.components.LanguageCard
import com.jalmeria.english.ui.onboarding.components.LanguageCardVariant
import com.jalmeria.english.ui.onboarding.components.OnboardingStep
import kotlinx.coroutines.launch

/** At most this many target languages can be picked. */
private const val MAX_TARGETS = 3

/** Step 3: one to three languages to learn; a fourth pick is refused with a message. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TargetLanguagesStep(
    popular: List<Language>,
    allLanguages: List<Language>,
    selectedCodes: Set<String>,
    onToggle: (String) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val rangeMsg = stringResource(R.string.onboarding_select_range)
    val toggle: (String) -> Unit = { code ->
        if (code in selectedCodes || selectedCodes.size < MAX_TARGETS) {
            onToggle(code)
        } else {
            scope.launch { snackbarHostState.showSnackbar(rangeMsg) }
        }
    }
    val others = remember(popular, allLanguages) { allLanguages.filter { it !in popular } }
    OnboardingStep(
        step = 3,
        title = stringResource(R.string.onboarding_target_title),
        subtitle = stringResource(R.string.onboarding_target_subtitle),
        showSkip = true,
        onNext = onContinue,
        onBack = onBack,
        onSkip = onSkip,
        nextEnabled = selectedCodes.size in 1..MAX_TARGETS,
    ) {
        Text(
            pluralStringResource(R.plurals.onboarding_targets_count, selectedCodes.size, selectedCodes.size, MAX_TARGETS),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Text(stringResource(R.string.onboarding_popular), style = MaterialTheme.typography.titleSmall)
            }
            item {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    popular.forEach { lang ->
                        LanguageCard(
                            language = lang,
                            selected = lang.code in selectedCodes,
                            variant = LanguageCardVariant.Grid,
                            onClick = { toggle(lang.code) },
                        )
                    }
                }
            }
            if (others.isNotEmpty()) {
                item {
                    Text(stringResource(R.string.onboarding_all_languages), style = MaterialTheme.typography.titleSmall)
                }
            }
            items(others, key = { it.code }) { lang ->
                LanguageCard(
                    language = lang,
                    selected = lang.code in selectedCodes,
                    variant = LanguageCardVariant.Large,
                    onClick = { toggle(lang.code) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            item {
                Text(
                    stringResource(R.string.onboarding_targets_hint_psych),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        SnackbarHost(snackbarHostState)
    }
}
