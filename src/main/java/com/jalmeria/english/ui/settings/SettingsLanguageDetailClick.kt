/*
 * Binds one language code to a no-argument click that passes it to onDetail.
 */
package com.jalmeria.english.ui.settings

internal class SettingsLanguageDetailClick(val onDetail: (String) -> Unit, val code: String) : () -> Unit {
    override fun invoke() {
        onDetail(code)
    }
}
