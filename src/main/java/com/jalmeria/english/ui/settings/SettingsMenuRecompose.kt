package com.jalmeria.english.ui.settings

import androidx.compose.runtime.Composer

// Runs the captured screen call again when its recompose scope restarts.
class SettingsMenuRecompose(
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val thirdCallback: () -> Unit,
    val fourthCallback: () -> Unit,
    val fifthCallback: () -> Unit,
    val sixthCallback: () -> Unit,
    val seventhCallback: () -> Unit,
    val eighthCallback: () -> Unit,
    val ninthCallback: () -> Unit,
    val tenthCallback: () -> Unit,
    val eleventhCallback: () -> Unit,
    val viewModel: SettingsViewModel,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Eleven callbacks share the type () -> Unit, so a misordered argument compiles silently
        // and wires the wrong handler; both flag words and defaultFlags pass through unchanged.
        settingsMenuContent(firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback, sixthCallback, seventhCallback, eighthCallback, ninthCallback, tenthCallback, eleventhCallback, viewModel, changedFlags, changedFlags1, defaultFlags, composer, changed)
    }
}
