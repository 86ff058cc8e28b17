package com.jalmeria.english.ui.settings

internal class SettingsLanguageDetailClick(val onDetail: Function1<String, Unit>, val code: String) : Function0<Unit> {
    /**
     * Always reports the code captured at construction, never one read at click time.
     */
    override fun invoke() {
        onDetail(code)
    }
}
