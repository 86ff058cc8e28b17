/*
 * Forwards a switch's Boolean to the view model's setAnalytics as a callback.
 */
package com.jalmeria.english.ui.settings

internal class SettingsAnalyticsToggle(val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setAnalytics(enabled)
    }
}
