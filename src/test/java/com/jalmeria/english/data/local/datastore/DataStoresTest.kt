/*
 * Robolectric tests that round-trip real data stores: settings edits with backup export and
 * import, onboarding progress, and the signed-in session's expiry rules. Each test builds its
 * stores on the application context and reads back with first(), which returns the current stored
 * value.
 */
package com.jalmeria.english.data.local.datastore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.data.local.auth.TokenStorage
import com.jalmeria.english.data.repository.AuthRepositoryImpl
import com.jalmeria.english.data.repository.TokenRepositoryImpl
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.LoginCredentials
import com.jalmeria.english.domain.usecase.auth.IssueAuthSessionUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoresTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun settingsReadBackAndBackupRestores() = runBlocking {
        val store = SettingsDataStore(context)
        // Resets to defaults first, so the expected value below differs from TutorSettings() only
        // in the fields set in the next edit.
        store.edit { it.applyBackup(SettingsBackup()) }
        store.edit {
            it.setTheme(AppThemeMode.Dark)
            it.setDailyGoal(25)
            it.setTtsSound(false)
            it.setAnalytics(false)
            it.setShowPsych(false)
            it.setPrimaryLang("es")
            it.setTracks(setOf("en", "es"))
            it.setTrackLevels(setOf("en:B2", "es:A1"))
            it.setVoiceForLanguage("es", "elena")
        }
        val saved = store.settings.first()
        // The expected value shows that storing a voice for "es" records it both as an "es:" entry
        // in trackVoices and as aiVoiceId.
        assertEquals(
            TutorSettings(
                theme = AppThemeMode.Dark, dailyGoalMin = 25, ttsSound = false, analyticsEnabled = false,
                showPsychologist = false, primaryLanguageCode = "es", languageTracks = setOf("en", "es"),
                trackLevels = setOf("en:B2", "es:A1"), trackVoices = setOf("es:elena"), aiVoiceId = "elena",
            ),
            saved,
        )
        assertEquals("elena", saved.voiceForLanguage("es"))

        // Export, change everything back, import: the exported settings return.
        val json = SettingsBackup.encode(SettingsBackup.fromSettings(saved, "ann@example.com"))
        // Resetting with an empty backup must give exactly TutorSettings(), and importing the
        // decoded JSON must bring back the saved value in full.
        store.edit { it.applyBackup(SettingsBackup()) }
        assertEquals(TutorSettings(), store.settings.first())
        store.edit { it.applyBackup(SettingsBackup.decode(json)) }
        assertEquals(saved, store.settings.first())

        // A hand-edited backup is clamped and falls back to defaults instead of storing junk.
        store.edit {
            it.applyBackup(SettingsBackup.decode("""{"dailyGoalMin":500,"theme":"Neon","languageTracks":[""]}"""))
        }
        val clamped = store.settings.first()
        // Worked case: a goal of 500 is cut to 120, the unknown theme "Neon" becomes System, and a
        // track list holding only "" becomes {"en"}.
        assertEquals(120, clamped.dailyGoalMin)
        assertEquals(AppThemeMode.System, clamped.theme)
        assertEquals(setOf("en"), clamped.languageTracks)
    }

    @Test
    fun onboardingProgressResumesWhereItWasLeft() = runBlocking {
        val store = OnboardingProgressDataStore(context)
        // Cleared first so the default OnboardingProgress is the starting point.
        store.clear()
        assertEquals(OnboardingProgress(), store.progress.first())
        store.setStep(3)
        store.setNativeLanguage("es")
        store.setTargetLanguages(setOf("en", "fr"))
        store.setLevel("en", "B1")
        store.setLevel("fr", "A2")
        store.setInterests(setOf("TRAVEL"))
        assertEquals(
            OnboardingProgress(3, "es", setOf("en", "fr"), mapOf("en" to "B1", "fr" to "A2"), setOf("TRAVEL")),
            store.progress.first(),
        )
        // Marking onboarded also moves currentStep from 3 to 7.
        store.markOnboarded()
        val done = store.progress.first()
        assertTrue(done.onboarded)
        assertEquals(7, done.currentStep)
    }

    @Test
    fun signedInSessionLastsUntilIdleWeekOrRefreshExpiry() = runBlocking {
        val storage = TokenStorage(context)
        val authStore = AuthDataStore(context)
        val tokens = TokenRepositoryImpl(storage, authStore, AnalyticsTracker())
        // The auth and token repositories share one AuthDataStore and TokenStorage, so login,
        // refresh and logout all work on the same stored session.
        val auth = AuthRepositoryImpl(authStore, IssueAuthSessionUseCase(tokens), tokens)

        val user = (auth.login(LoginCredentials("ann@example.com", "secret1")) as ApiResult.Success).data
        assertEquals(user, auth.currentUser.first())
        assertEquals(user.id, tokens.getAuthSession()?.userId)
        assertTrue(tokens.isSessionValid())
        assertTrue(tokens.refreshAccessToken().isSuccess)

        val now = System.currentTimeMillis()
        val day = 24 * 60 * 60_000L
        // Without fresh activity the token is valid six days on and expired a minute past seven,
        // which is an idle window of seven days.
        assertTrue(storage.isTokenValid(now + 6 * day))
        assertFalse(storage.isTokenValid(now + 7 * day + 60_000))
        storage.updateLastActive(now + 6 * day)
        // Activity at day 6 moves the window, so day 12 is six days later and still valid.
        assertTrue(storage.isTokenValid(now + 12 * day))
        storage.updateLastActive(now + 29 * day)
        // Activity at day 29 would allow use up to day 36, yet a minute past day 30 is expired, so
        // a separate 30-day cap applies whatever the activity.
        assertFalse(storage.isTokenValid(now + 30 * day + 60_000))

        // Logout must clear both the current user and the session.
        auth.logout()
        assertNull(auth.currentUser.first())
        assertFalse(tokens.isSessionValid())
    }
}
