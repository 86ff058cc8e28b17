package com.jalmeria.english.ui.settings

import androidx.compose.runtime.Composer

// Runs the captured screen call again when its recompose scope restarts.
class SettingsLanguageDetailRecompose(val firstCallback: () -> Unit, val secondCallback: () -> Unit, val code: String, val thirdCallback: () -> Unit, val fourthCallback: () -> Unit, val changedFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // All four callbacks share one type, so reordering them here still compiles but wires the
        // wrong handlers.
        settingsLanguageDetailContent(firstCallback, secondCallback, code, thirdCallback, fourthCallback, changedFlags, composer, changed)
    }
}
