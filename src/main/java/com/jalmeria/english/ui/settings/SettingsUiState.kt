/*
 * Immutable settings screen state pairing tutor settings with guest flag, email and display name;
 * it starts as loading.
 */
package com.jalmeria.english.ui.settings

import com.jalmeria.english.data.local.datastore.TutorSettings

data class SettingsUiState(
    val settings: TutorSettings = TutorSettings(),
    val isGuest: Boolean = false,
    val email: String = "",
    val displayName: String = "",
    val loading: Boolean = true
)
