package com.jalmeria.english.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Per-step onboarding **progress** (current step + draft selections).
 */
private val Context.onboardingDataStore by preferencesDataStore(name = "onboarding_progress")
