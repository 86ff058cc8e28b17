package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * User-facing settings persisted in DataStore Preferences.
 */
private val Context.settingsDataStore by preferencesDataStore(name = "tutor_settings")
