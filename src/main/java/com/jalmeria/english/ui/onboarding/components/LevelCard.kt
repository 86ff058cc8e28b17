/*
 * Draws a tappable card for one CefrLevel with its localized label and an optional sample phrase,
 * and presents it to accessibility services as a radio button with one spoken description. The
 * card keeps no selection state of its own: the caller passes selected, which sets the container
 * colour and the border width and colour, and the caller's onClick must update it. The label comes
 * from levelLabel, which picks a string resource for each level.
 */
package com.jalmeria.english.ui.onboarding.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.CefrLevel

@Composable
fun LevelCard(
    level: CefrLevel,
    samplePhrase: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val label = levelLabel(level)
    val selectedCd = stringResource(R.string.cd_selected)
    val notSelectedCd = stringResource(R.string.cd_not_selected)
    val cdSelection = if (selected) selectedCd else notSelectedCd
    val phrase = samplePhrase.orEmpty()
    // The description combines the level's code, the phrase and the selection word, with a dash in
    // place of a null or blank phrase, so it always has three parts.
    val cd = stringResource(
        R.string.cd_level_card,
        level.code,
        phrase.ifBlank { "—" },
        cdSelection,
    )
    val shape = RoundedCornerShape(12.dp)
    val minW: Dp = 140.dp
    val container = if (selected) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }
    val borderWidth = if (selected) 2.dp else 1.dp
    val borderColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outlineVariant
    }

    Surface(
        modifier = modifier
            .widthIn(min = minW)
            .fillMaxWidth()
            .heightIn(min = 120.dp)
            .semantics {
                // Selection is carried only inside the description text, since no selected-state
                // semantics are set here.
                role = Role.RadioButton
                contentDescription = cd
            },
        shape = shape,
        color = container,
        border = BorderStroke(borderWidth, borderColor),
        onClick = onClick,
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(text = label, style = MaterialTheme.typography.labelLarge)
            // The null check lets samplePhrase be used as a non-null String, and the blank check
            // hides a phrase that is only whitespace; longer phrases stop at three lines with an
            // ellipsis.
            if (samplePhrase != null && phrase.isNotBlank()) {
                Text(
                    text = samplePhrase,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun levelLabel(level: CefrLevel): String = stringResource(
    when (level) {
        CefrLevel.A1 -> R.string.level_a1
        CefrLevel.A2 -> R.string.level_a2
        CefrLevel.B1 -> R.string.level_b1
        CefrLevel.B2 -> R.string.level_b2
        CefrLevel.C1 -> R.string.level_c1
        CefrLevel.C2 -> R.string.level_c2
    },
)
