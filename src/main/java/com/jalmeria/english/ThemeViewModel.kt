/*
 * Maps the settings stream to two StateFlows, theme mode and font size, that the UI can observe.
 */
package com.jalmeria.english

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.AppThemeMode
import com.jalmeria.english.data.local.datastore.FontSizePref
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ThemeViewModel @Inject constructor(
    settingsDataStore: SettingsDataStore,
) : ViewModel() {
    /**
     * Holds System until settings emit. Upstream collection stops 5 seconds after the last
     * subscriber leaves, so a brief gap such as a configuration change keeps it running.
     */
    val themeMode: StateFlow<AppThemeMode> = settingsDataStore.settings
        .map { it.theme }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppThemeMode.System)

    /** The font size chosen in settings; Medium until settings load. */
    val fontSize: StateFlow<FontSizePref> = settingsDataStore.settings
        .map { it.fontSize }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), FontSizePref.Medium)
}
