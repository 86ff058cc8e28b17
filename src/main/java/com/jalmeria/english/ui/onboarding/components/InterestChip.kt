/*
 * Renders one onboarding interest as a toggleable chip and maps each Interest's stringKey to a
 * localized label. InterestChip gets its text from interestLabel, adds a selected or not-selected
 * phrase, and hands selection and clicks to FilterChip, so the caller owns the selected state. Any
 * unrecognized key falls back to the everyday label.
 */
package com.jalmeria.english.ui.onboarding.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.jalmeria.english.R
import com.jalmeria.english.domain.model.Interest

/**
 * A filter chip for selecting/deselecting an interest during onboarding.
 * Communicates selection state via semantics so screen readers announce it along with the label.
 */
@Composable
fun InterestChip(
    interest: Interest,
    selected: Boolean,
    onToggle: () -> Unit,
) {
    // The same label feeds both the visible Text and the spoken description, so the two always
    // match.
    val label = interestLabel(interest)
    // The spoken phrase follows the selected argument, so it updates only when the caller passes a
    // new value after onToggle.
    val selectionLabel = if (selected) {
        stringResource(R.string.cd_selected)
    } else {
        stringResource(R.string.cd_not_selected)
    }
    // The chip keeps no state of its own, and a click only calls onToggle.
    FilterChip(
        selected = selected,
        onClick = onToggle,
        label = { Text(label) },
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .semantics(mergeDescendants = false) {
                // The checkbox role tells accessibility services this chip is an on/off item.
                role = Role.Checkbox
                // The label and the selection phrase are joined with a comma and a space, such as
                // the travel label followed by the cd_selected text.
                contentDescription = "$label, $selectionLabel"
            },
    )
}

/** Maps a domain [Interest] to its localized string resource. */
@Composable
fun interestLabel(interest: Interest): String = when (interest.stringKey) {
    "interest_food" -> stringResource(R.string.interest_food)
    "interest_tech" -> stringResource(R.string.interest_tech)
    "interest_work" -> stringResource(R.string.interest_work)
    "interest_science" -> stringResource(R.string.interest_science)
    "interest_family" -> stringResource(R.string.interest_family)
    "interest_health" -> stringResource(R.string.interest_health)
    "interest_everyday" -> stringResource(R.string.interest_everyday)
    "interest_movies" -> stringResource(R.string.interest_movies)
    "interest_sports" -> stringResource(R.string.interest_sports)
    "interest_travel" -> stringResource(R.string.interest_travel)
    "interest_music" -> stringResource(R.string.interest_music)
    "interest_culture" -> stringResource(R.string.interest_culture)
    else -> stringResource(R.string.interest_everyday)
}
