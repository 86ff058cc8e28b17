package com.jalmeria.english.ui.settings

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.ui.onboarding.components.InterestChip

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.SettingsAddLanguageChips(interests: MutableState<Set<String>>) {
    // One handler is remembered per interest and reads the set only when clicked; selection is
    // keyed by name, so equal names toggle together.
    Interest.selectable.forEach { i ->
      InterestChip(i, i.name in interests.value, remember(i) { { interests.value = if (i.name in interests.value) (interests.value - i.name) else (interests.value + i.name) } })
    }
}
