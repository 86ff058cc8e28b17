/*
 * Draws one selectable language option as a Material Surface whose fill, border width and border
 * colour all follow the selected flag, and whose whole body acts as a single radio button for
 * accessibility. The caller owns selection: the card only reports taps through onClick and redraws
 * from the selected value it is given. The variant changes only the inner layout and text styles,
 * while the flag comes from the language code through a fallback lookup in both layouts.
 */
package com.jalmeria.english.ui.onboarding.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.ui.common.LanguageFlagIcons

/**
 * One language option: flag, native name and (Large only) the English name. Grid cards are
 * compact tiles for the popular list, Large cards full-width rows for the whole list.
 */
@Composable
fun LanguageCard(
    language: Language,
    selected: Boolean,
    variant: LanguageCardVariant,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The spoken description differs by selection and names the language by its native name; it is
    // resolved outside the semantics block because stringResource is composable.
    val cd = stringResource(
        if (selected) R.string.onboarding_native_selected_cd else R.string.onboarding_native_unselected_cd,
        language.nativeName,
    )
    // mergeDescendants folds the flag and texts into one node, so a screen reader announces the
    // card once, with this role, state and description, instead of each child separately.
    Surface(
        onClick = onClick,
        modifier = modifier.semantics(mergeDescendants = true) {
            role = Role.RadioButton
            this.selected = selected
            contentDescription = cd
        },
        shape = RoundedCornerShape(12.dp),
        color = if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        // Resolved once above the branch and shared by both layouts.
        val flag = LanguageFlagIcons.flagResOrFallback(language.code)
        when (variant) {
            LanguageCardVariant.Grid -> Column(
                modifier = Modifier.padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The flag has no description of its own because the merged card description
                // already names the language.
                Image(painterResource(flag), contentDescription = null, modifier = Modifier.size(28.dp))
                Text(language.nativeName, style = MaterialTheme.typography.labelLarge)
            }
            // fillMaxWidth lets the row span whatever width the caller gives, and only this layout
            // adds the English name under the native one.
            LanguageCardVariant.Large -> Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painterResource(flag), contentDescription = null, modifier = Modifier.size(32.dp))
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(language.nativeName, style = MaterialTheme.typography.titleMedium)
                    Text(
                        language.displayName,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
