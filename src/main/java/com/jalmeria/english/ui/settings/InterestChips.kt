/*
 * Draws a chip for each selectable interest in a flow row, and tapping a chip adds or removes that
 * interest's name in the shared set.
 */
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
internal fun FlowRowScope.InterestChips(interests: MutableState<Set<String>>) {
    Interest.selectable.forEach { interest ->
      InterestChip(interest, interest.name in interests.value, remember(interest) { { interests.value = if (interest.name in interests.value) (interests.value - interest.name) else (interests.value + interest.name) } })
    }
}
