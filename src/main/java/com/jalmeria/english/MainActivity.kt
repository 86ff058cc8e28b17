/*
 * Hosts the app's Compose UI. On each creation it asks for microphone permission and sets the
 * content at once. Alongside, a coroutine loads the profile and applies the saved UI language only
 * if onboarding is completed.
 */
package com.jalmeria.english

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase
import com.jalmeria.english.ui.locale.LocaleManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var getProfileUseCase: GetProfileUseCase

    @Inject
    lateinit var settingsDataStore: SettingsDataStore

    /**
     * The launcher is registered as a field so it exists before the activity starts, and the
     * callback ignores whether permission was granted.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        lifecycleScope.launch {
            // Any failure reading the profile or settings is swallowed, so the current language
            // stays in place.
            runCatching {
                val profile = getProfileUseCase()
                if (profile.onboardingCompleted) {
                    LocaleManager.applyUiLanguage(settingsDataStore.settings.first().uiLanguageCode)
                }
            }
        }
        setContent {
            TutorAppContent()
        }
    }
}
