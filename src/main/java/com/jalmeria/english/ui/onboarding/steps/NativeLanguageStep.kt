/*
 * Lets the learner pick a native language from the given list, with selection held by the caller:
 * taps only call onSelect with the code, and cards redraw from selectedCode. The only local state
 * is the search query. A blank query shows a heading, the popular tiles, a second heading and then
 * every language; any other query drops the headings and tiles and lists only the matches. Next is
 * enabled only while selectedCode belongs to one of the given languages, and a warning line
 * appears above the search when usedOfflineFallback is set.
 */
package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.ui.onboarding.components.LanguageCard
import com.jalmeria.english.ui.onboarding.components.LanguageCardVariant
import com.jalmeria.english.ui.onboarding.components.OnboardingStep

/** Languages shown as popular tiles above the full list, in this order. */
private val POPULAR_NATIVE = listOf("en", "es", "fr", "de", "zh", "ja", "ko", "pt", "it", "ar", "ru", "hi")

/**
 * Step 2: the learner's native language, which is also the interface language. A search query
 * replaces the popular tiles and the full list by the matches.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NativeLanguageStep(
    languages: List<Language>,
    selectedCode: String,
    usedOfflineFallback: Boolean,
    onSelect: (String) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onSkip: () -> Unit,
) {
    // Held with plain remember, so the query is lost once the step leaves composition.
    var query by remember { mutableStateOf("") }
    // Tiles keep POPULAR_NATIVE's order and skip codes missing from the list, e.g. a list without
    // "hi" gives eleven tiles; this is recomputed only when the list changes.
    val popular = remember(languages) {
        val byCode = languages.associateBy { it.code }
        POPULAR_NATIVE.mapNotNull { byCode[it] }
    }
    // Names match by case-insensitive substring, but codes only by exact equality, so "d" never
    // matches "de" through the code. A blank query matches every language because every string
    // contains the empty string.
    val matches = remember(languages, query) {
        val q = query.trim().lowercase()
        languages.filter {
            it.displayName.lowercase().contains(q) || it.nativeName.lowercase().contains(q) || it.code.lowercase() == q
        }
    }
    OnboardingStep(
        step = 2,
        title = stringResource(R.string.onboarding_native_title),
        subtitle = stringResource(R.string.onboarding_native_subtitle),
        showSkip = true,
        onNext = onContinue,
        onBack = onBack,
        onSkip = onSkip,
        nextEnabled = languages.any { it.code == selectedCode },
    ) {
        if (usedOfflineFallback) {
            Text(
                stringResource(R.string.onboarding_offline_langs),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text(stringResource(R.string.onboarding_search_language)) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The check here uses isBlank and matches trims the query, so a query made only of
            // spaces still shows the full layout with every language.
            if (query.isBlank()) {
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
                                selected = lang.code == selectedCode,
                                variant = LanguageCardVariant.Grid,
                                onClick = { onSelect(lang.code) },
                            )
                        }
                    }
                }
                item {
                    Text(stringResource(R.string.onboarding_all_languages), style = MaterialTheme.typography.titleSmall)
                }
            }
            // Keyed by code, so codes must be unique in the list; a selected popular language also
            // appears here, highlighted in both places because both read selectedCode.
            items(matches, key = { it.code }) { lang ->
                LanguageCard(
                    language = lang,
                    selected = lang.code == selectedCode,
                    variant = LanguageCardVariant.Large,
                    onClick = { onSelect(lang.code) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
