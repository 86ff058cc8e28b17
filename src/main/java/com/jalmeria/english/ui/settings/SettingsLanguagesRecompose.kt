package com.jalmeria.english.ui.settings

import androidx.compose.runtime.Composer

// Runs the captured screen call again when its recompose scope restarts.
class SettingsLanguagesRecompose(
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val selectCallback: (Any?) -> Unit,
    val thirdCallback: () -> Unit,
    val number: Int,
    val flag: Boolean,
    val viewModel: SettingsViewModel,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments must keep the callee's parameter order; the four callbacks share one type, so
        // a swap still compiles.
        settingsLanguagesContent(firstCallback, secondCallback, selectCallback, thirdCallback, number, flag, viewModel, changedFlags, defaultFlags, composer, changed)
    }
}
