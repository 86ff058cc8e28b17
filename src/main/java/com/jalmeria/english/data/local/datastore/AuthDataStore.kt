package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore for the auth session.
 */
private val Context.authDataStore by preferencesDataStore(name = "auth")
