/*
 * Exercises each settings screen end to end under Robolectric, starting from a user who signed in,
 * went through onboarding and saved an account through openSettings. The rule chain resets the
 * sign-in stores, the settings and the billing plan, and wraps TutorServersRule around the
 * activity. Private AppRule extensions at the end carry the shared steps. They choose chips by
 * click action; wait for nodes, switches and snackbars; answer document pickers through the shadow
 * content resolver; finish per-app language changes; and sample the background colour. Several
 * tests also write to the database or the billing store directly and check that the screens
 * follow.
 */
package com.jalmeria.english.ui.settings

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.speech.tts.Voice
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.billing.billingStore
import com.jalmeria.english.domain.billing.SubscriptionTier
import com.jalmeria.english.ui.auth.AppRule
import com.jalmeria.english.ui.auth.acceptTerms
import com.jalmeria.english.ui.auth.await
import com.jalmeria.english.ui.auth.awaitText
import com.jalmeria.english.ui.auth.FreshStores
import com.jalmeria.english.start.skipOnboarding
import com.jalmeria.english.data.local.datastore.SettingsBackup
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.local.datastore.applyBackup
import com.jalmeria.english.data.local.db.entity.MessageEntity
import com.jalmeria.english.data.local.db.entity.MistakeEntity
import com.jalmeria.english.data.local.db.entity.SessionEntity
import com.jalmeria.english.di.DatabaseModule
import com.jalmeria.english.ui.chat.TutorServersRule
import com.jalmeria.english.ui.chat.awaitMic
import com.jalmeria.english.ui.chat.say
import com.jalmeria.english.ui.auth.skipOnboardingSteps
import com.jalmeria.english.ui.auth.str
import com.jalmeria.english.ui.auth.tap
import com.jalmeria.english.ui.auth.tapDescription
import com.jalmeria.english.ui.auth.tapText
import com.jalmeria.english.ui.auth.type
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowTextToSpeech

/** The settings jobs, each from the settings menu of a user who went through onboarding. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Setup runs from the outside in: FreshStores, then FreshSettings, then TutorServersRule, and
     * last the activity, so every stored state is reset before MainActivity reads it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshStores()).around(FreshSettings()).around(TutorServersRule()).around(rule)

    @Test
    fun openSettingsMenuThenHelpFaqAndAbout() {
        rule.openSettings("menu@example.com")
        rule.tap(R.string.settings_section_help)
        rule.tap(R.string.settings_faq)
        rule.awaitText(R.string.settings_faq_stub)
        rule.back()
        rule.tap(R.string.settings_about)
        rule.awaitText(R.string.settings_about_company)
        rule.tapDescription(R.string.cd_settings_website)
        // The website button starts a view activity whose data is the company address; the shadow
        // records it.
        assertEquals("https://company.example/", shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun accountChangesNameAndPasswordThenLogsOut() {
        rule.openSettings("acc@example.com")
        rule.tap(R.string.settings_section_account)
        rule.type(R.string.settings_display_name, "Anna", replace = true)
        rule.tap(R.string.settings_confirm)
        rule.awaitSnackbar(R.string.settings_applied)
        // The new name heads Settings when it is opened again.
        rule.back()
        rule.back()
        rule.tapDescription(R.string.tracks_settings)
        rule.awaitText("Anna")
        rule.tap(R.string.settings_section_account)
        // A blank password can't be sent.
        rule.onNodeWithText(rule.str(R.string.settings_change_password)).assertIsNotEnabled()
        rule.type(R.string.settings_new_password, "secret22")
        rule.tap(R.string.settings_change_password)
        rule.awaitSnackbar(R.string.settings_password_changed)
        rule.tap(R.string.settings_logout)
        rule.awaitText(R.string.login_title)
    }

    @Test
    fun guestRegistersFromSettings() {
        // Signs in by hand, without openSettings, since the account must not be saved during
        // onboarding.
        rule.type(R.string.login_email, "guest@example.com")
        rule.type(R.string.login_password, "secret1")
        rule.tap(R.string.login_submit)
        // Skipping the last onboarding step, which saves the account, leaves a guest.
        rule.skipOnboarding()
        rule.tapDescription(R.string.tracks_settings)
        rule.awaitText(R.string.settings_guest_badge)
        rule.tap(R.string.settings_guest_cta)
        rule.tap(R.string.settings_guest_cta)
        rule.acceptTerms()
        rule.tap(R.string.reg_email)
        rule.type(R.string.login_email, "saved@example.com")
        rule.tap(R.string.login_continue)
        rule.type(R.string.login_password, "Secret#12")
        rule.tap(R.string.login_continue)
        // A fixed six-digit code is entered here, and the flow below goes on to Settings as a
        // registered user.
        rule.type(R.string.reg_email_code, "123456")
        rule.tap(R.string.reg_verify)
        rule.tapDescription(R.string.tracks_settings)
        rule.tap(R.string.settings_section_account)
        rule.awaitText("saved@example.com")
        // Once registered, the guest badge is gone.
        rule.onNodeWithText(rule.str(R.string.settings_guest_badge)).assertDoesNotExist()
    }

    @Test
    fun practiceLanguagesLevelRemoveAddAndFreeCap() {
        rule.openSettings("langs@example.com")
        rule.tap(R.string.settings_section_languages)
        // The English track from onboarding shows the default B1 level.
        rule.awaitText("B1")
        rule.tapText("English")
        rule.choose("C1")
        rule.awaitNode(hasText("C1") and isSelected())
        rule.back()
        // Back on the list, the English row shows the new C1 level.
        rule.awaitNode(hasText("English") and hasText("C1"))
        rule.tapText("English")
        rule.tap(R.string.settings_delete_track)
        // The confirm button shares its label with the delete button, so it is matched inside the
        // dialog.
        rule.onNode(hasText(rule.str(R.string.settings_delete_track)) and hasAnyAncestor(isDialog())).performClick()
        rule.await { onAllNodesWithText("English").fetchSemanticsNodes().isEmpty() }
        // With no language left, one may be added; the first added becomes the primary one.
        rule.tap(R.string.settings_add_language)
        rule.tapText("Spanish")
        rule.choose("A2")
        rule.tap(R.string.settings_add_language)
        rule.awaitNode(hasText("Spanish") and hasText("A2"))
        // A node that is both selectable and selected marks the primary track.
        rule.awaitNode(isSelectable() and isSelected())
        // One language is all the free plan holds: another opens the paywall.
        rule.tap(R.string.settings_add_language)
        rule.awaitText(R.string.paywall_cta_trial)
    }

    @Test
    fun aTrackAddedBeforeTheSettingsAreShownKeepsTheStoredOnes() {
        rule.openSettings("stored@example.com")
        rule.tap(R.string.settings_section_languages)
        rule.tapText("English")
        rule.choose("C1")
        rule.awaitNode(hasText("C1") and isSelected())
        rule.back()
        // A view model whose state no screen collects yet.
        lateinit var unshown: SettingsViewModel
        // Fetched from the activity's ViewModelProvider on the UI thread while no settings screen
        // is open.
        rule.runOnUiThread { unshown = ViewModelProvider(rule.activity)[SettingsViewModel::class.java] }
        // addLanguageTrack returns a job, and the checks below run only after it completes.
        val added = unshown.addLanguageTrack("es", "A2")
        rule.await { added.isCompleted }
        // Both tracks must show: the added Spanish one, and English still at C1, so the earlier
        // level change survives the add.
        rule.awaitNode(hasText("Spanish") and hasText("A2"))
        rule.awaitNode(hasText("English") and hasText("C1"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun interfaceLanguageThemeAndFontSizeApplyToTheApp() {
        rule.openSettings("ui@example.com")
        rule.tap(R.string.settings_section_interface)
        val label = rule.str(R.string.settings_font_size)
        rule.awaitText(label)
        // The label's height before the change; the large font must make it over 10% taller, for
        // example from 20 px to more than 22 px.
        val before = rule.onNodeWithText(label).fetchSemanticsNode().size.height
        rule.choose(R.string.settings_font_large)
        rule.await { onNodeWithText(label).fetchSemanticsNode().size.height > before * 1.1 }

        // The fresh settings start on a light background.
        assertTrue(rule.backgroundLuminance() > 0.7)
        rule.choose(R.string.settings_theme_dark)
        rule.await { backgroundLuminance() < 0.3 }

        // The interface speaks the chosen language, also once the activity is made again.
        rule.choose("Español")
        // Completes the system's part of the language switch, then reopens the interface screen
        // using the Spanish titles.
        rule.takeAppLanguage("es")
        rule.openInterfaceIn("es")
        rule.choose("Русский")
        rule.takeAppLanguage("ru")
        rule.openInterfaceIn("ru")
        // After the switch to Russian, the Russian entry is the selected one.
        rule.awaitNode(hasText("Русский") and isSelected())
    }

    @Test
    fun learningVoiceAndNotificationPreferencesAreKept() {
        rule.openSettings("prefs@example.com")
        rule.tap(R.string.settings_section_learning)
        rule.choose(R.string.settings_difficulty_hard)
        rule.choose(rule.str(R.string.settings_daily_goal_min, 20))
        // Reminders must read on later, so on fresh settings this tap turns them on.
        rule.tap(R.string.settings_reminders)
        rule.tap(R.string.settings_psych_toggle)
        rule.awaitSwitch(R.string.settings_psych_toggle, on = false)
        rule.back()
        rule.tap(R.string.settings_section_voice)
        rule.tap(R.string.settings_tts_sound)
        rule.choose(R.string.settings_accent_uk)
        rule.choose(R.string.settings_speech_fast)
        rule.choose("+10%")
        rule.awaitNode(hasText("+10%") and isSelected())
        rule.back()
        rule.tap(R.string.settings_section_notifications)
        rule.tap(R.string.settings_push_streak)
        // Quiet hours are kept only once both ends read as a time.
        rule.quietHoursStart("7pm")
        rule.back()
        rule.tap(R.string.settings_section_notifications)
        rule.awaitText(rule.str(R.string.settings_quiet_hours_value, "22:00", "08:00"))
        // A valid start is stored at once and shows in the value text.
        rule.quietHoursStart("23:30")
        rule.awaitText(rule.str(R.string.settings_quiet_hours_value, "23:30", "08:00"))
        rule.back()

        // Screens opened again read what was stored.
        rule.tap(R.string.settings_section_learning)
        rule.awaitNode(hasText(rule.str(R.string.settings_difficulty_hard)) and isSelected())
        rule.awaitNode(hasText(rule.str(R.string.settings_daily_goal_min, 20)) and isSelected())
        rule.awaitSwitch(R.string.settings_reminders, on = true)
        rule.awaitSwitch(R.string.settings_psych_toggle, on = false)
        rule.back()
        rule.tap(R.string.settings_section_voice)
        rule.awaitSwitch(R.string.settings_tts_sound, on = false)
        rule.awaitNode(hasText(rule.str(R.string.settings_accent_uk)) and isSelected())
        rule.awaitNode(hasText(rule.str(R.string.settings_speech_fast)) and isSelected())
        rule.awaitNode(hasText("+10%") and isSelected())
        rule.back()
        rule.tap(R.string.settings_section_notifications)
        rule.awaitSwitch(R.string.settings_push_streak, on = false)
        rule.awaitText(rule.str(R.string.settings_quiet_hours_value, "23:30", "08:00"))

        // The chat plays replies at the chosen speed, and with reading aloud off speaks none.
        rule.chatUntilReply()
        // The fast speech setting shows as 1.5x in the chat.
        rule.awaitText("1.5x")
        // With reading aloud off, no synthesis to a file is recorded; the result is also null if
        // no engine was ever created.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSynthesizeToFile })
    }

    @Test
    fun chooseTheAiVoiceBySearchAndGender() {
        // Registers two device voices with the shadow engine, one for the US and one for the UK.
        ShadowTextToSpeech.addVoice(Voice("en-us-x-amy", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-gb-x-bob", Locale.UK, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        // Display names follow the JVM default locale, so they are read here and not written as
        // literals.
        val us = Locale.US.displayName
        val uk = Locale.UK.displayName
        rule.openSettings("voice@example.com")
        rule.tap(R.string.settings_section_voice)
        rule.tap(R.string.settings_ai_voice)
        // No Azure key here: only the device voices, so a preview asks for a network.
        rule.awaitText(R.string.voice_offline_banner)
        rule.awaitText(us)
        // The search text matches the UK locale's display name but not the US one.
        rule.type(R.string.voice_search, "kingdom")
        rule.await { onAllNodesWithText(us).fetchSemanticsNodes().isEmpty() }
        rule.awaitText(uk)
        // Device voices have no gender.
        rule.choose(R.string.voice_filter_female)
        rule.await { onAllNodesWithText(uk).fetchSemanticsNodes().isEmpty() }
        rule.choose(R.string.voice_filter_all)
        rule.tap(R.string.voice_preview)
        rule.awaitSnackbar(R.string.voice_offline_snack)
        rule.tapText(uk)
        rule.awaitNode(hasText(uk) and isSelected())
        // The snackbar covers the button below it until it goes.
        rule.tap(R.string.voice_save)
        // After saving, the screen shows the chosen voice's name.
        rule.awaitText("en-gb-x-bob")
        // The chat's replies are spoken with it.
        rule.chatUntilReply()
        val engine = { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it) } }
        // Waits until the engine has synthesised a reply, then reads which voice was set on it.
        rule.await { engine()?.lastSynthesizeToFile != null }
        assertEquals("en-gb-x-bob", engine()!!.currentVoice?.name)
    }

    @Test
    fun exportImportBackupClearDataAndAnalyticsOptOut() {
        rule.openSettings("data@example.com")
        rule.tap(R.string.settings_section_data)
        // Analytics is on in the fresh settings.
        rule.awaitSwitch(R.string.settings_analytics_optout, on = true)
        // The export is captured in memory through the stream that the picker's URI serves.
        val backup = ByteArrayOutputStream()
        rule.tap(R.string.settings_export)
        rule.answerDocument(Intent.ACTION_CREATE_DOCUMENT) { registerOutputStream(it, backup) }
        rule.awaitSnackbar(R.string.settings_export_success)
        // The exported text must carry the analytics flag as it was at export time.
        assertTrue(backup.toString().contains("\"analyticsEnabled\": true"))

        rule.tap(R.string.settings_analytics_optout)
        rule.awaitSwitch(R.string.settings_analytics_optout, on = false)
        // A file that is not a backup changes nothing.
        rule.tap(R.string.settings_import)
        // Text that is not valid JSON makes the import fail and leaves the switch off.
        rule.answerDocument(Intent.ACTION_OPEN_DOCUMENT) { registerInputStream(it, "{ not a backup".byteInputStream()) }
        rule.awaitSnackbar(R.string.settings_import_failed)
        rule.awaitSwitch(R.string.settings_analytics_optout, on = false)
        rule.tap(R.string.settings_import)
        // Importing the earlier export restores analytics to on.
        rule.answerDocument(Intent.ACTION_OPEN_DOCUMENT) { registerInputStream(it, backup.toByteArray().inputStream()) }
        rule.awaitSnackbar(R.string.settings_import_success)
        rule.awaitSwitch(R.string.settings_analytics_optout, on = true)

        // A cached file under tts in cacheDir; its parent folders are made first so that
        // writeBytes succeeds.
        val cached = File(rule.activity.cacheDir, "tts/hello.mp3").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2)) }
        rule.tap(R.string.settings_clear_tts_cache)
        rule.await { !cached.exists() }
        rule.awaitSnackbar(R.string.settings_applied)
        val db = DatabaseModule.provideDatabase(rule.activity)
        val session = runBlocking {
            // A session with one message and one mistake, both linked by the session's new id.
            db.sessionDao().insert(SessionEntity(startedAtMillis = 1L)).also {
                db.messageDao().insert(MessageEntity(sessionId = it, role = "USER", content = "Hi", timestampMillis = 2L))
                db.mistakeDao().insert(MistakeEntity(sessionId = it, description = "don't → doesn't", createdAtMillis = 3L))
            }
        }
        rule.tap(R.string.settings_clear_dialogues)
        rule.awaitSnackbar(R.string.settings_applied)
        // Clearing dialogues must remove the sessions and their messages, while the mistake stays,
        // as the next line checks.
        rule.await { runBlocking { db.sessionDao().countAll() == 0 && db.messageDao().countForSession(session) == 0 } }
        assertEquals(1, runBlocking { db.mistakeDao().observeAll().first().size })
        rule.tap(R.string.settings_clear_errors)
        rule.awaitText(R.string.settings_applied)
        rule.await { runBlocking { db.mistakeDao().observeAll().first().isEmpty() } }
    }

    @Test
    fun subscriptionShowsPlanUpgradeChangeAndManage() {
        rule.openSettings("plan@example.com")
        rule.tap(R.string.settings_section_subscription)
        rule.awaitText(R.string.settings_plan_free)
        // A free plan has no manage-subscription link.
        rule.onNodeWithText(rule.str(R.string.settings_manage_play)).assertDoesNotExist()
        rule.tap(R.string.settings_see_plans)
        rule.tap(R.string.paywall_maybe_later)

        // Paid, as the store would report it.
        runBlocking { rule.activity.billingStore.edit { it[stringPreferencesKey("tier")] = SubscriptionTier.Premium.name } }
        rule.tapDescription(R.string.tracks_settings)
        rule.tap(R.string.settings_section_subscription)
        rule.awaitText(R.string.settings_plan_premium)
        rule.tap(R.string.settings_manage_play)
        // The manage button starts a view activity on the store's subscriptions page.
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.tap(R.string.settings_see_plans)
        rule.awaitText(R.string.paywall_maybe_later)
    }
}

/** Settings and the plan start as on a fresh install, as [FreshStores] does for sign-in. */
private class FreshSettings : ExternalResource() {
    /**
     * Before each test, applying a default SettingsBackup overwrites the stored settings, and
     * clearing the billing store leaves the plan reading as free.
     */
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            SettingsDataStore(context).edit { it.applyBackup(SettingsBackup()) }
            context.billingStore.edit { it.clear() }
        }
    }
}

/** Signs in, skips the onboarding choices and saves the account on its last step. */
private fun AppRule.openSettings(email: String) {
    type(R.string.login_email, email)
    type(R.string.login_password, "secret1")
    tap(R.string.login_submit)
    tap(R.string.onboarding_start)
    // Skips steps 2 to 5; the dialogue step then needs an enabled text field and one sent message
    // before Next can be pressed.
    skipOnboardingSteps(2..5)
    await { onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasSetTextAction()).performTextInput("Hello!")
    onNode(hasSetTextAction()).performImeAction()
    tap(R.string.onboarding_next)
    // Registers with the same email and password used to log in.
    type(R.string.onboarding_email, email)
    type(R.string.onboarding_password, "secret1")
    tap(R.string.onboarding_reg_submit)
    // Past the paywall, if it shows, to the tracks.
    val later = hasText(str(R.string.paywall_maybe_later)) and hasClickAction()
    // Each poll dismisses the paywall if it is shown and succeeds once the tracks subtitle
    // appears, so it works whether or not the paywall comes.
    await {
        if (onAllNodes(later).fetchSemanticsNodes().isNotEmpty()) tap(R.string.paywall_maybe_later)
        onAllNodesWithText(str(R.string.tracks_subtitle)).fetchSemanticsNodes().isNotEmpty()
    }
    tapDescription(R.string.tracks_settings)
    awaitText(R.string.settings_section_account)
}

private fun AppRule.back() = tapDescription(R.string.nav_back)

/** From the settings menu, back to the tracks, into the chat, and a message answered. */
private fun AppRule.chatUntilReply() {
    // Presses back until the continue-chat button is on screen, however deep in settings the test
    // was.
    while (onAllNodesWithText(str(R.string.tracks_continue_chat)).fetchSemanticsNodes().isEmpty()) back()
    tap(R.string.tracks_continue_chat)
    awaitMic()
    say("I like music")
    // The tutor's reply to this message is expected to contain this follow-up question.
    await { onAllNodes(hasText("Can you tell me more about music?", substring = true)).fetchSemanticsNodes().isNotEmpty() }
}

/**
 * Picks the chip showing [text]. Chips sit in a sideways row inside the scrolling page, which a
 * scroll-to reaches only one way, so the chip is pressed through its click action.
 */
private fun AppRule.choose(text: String) {
    val chip = hasText(text) and hasClickAction()
    awaitNode(chip)
    // The first match is pressed when several nodes share the text.
    onAllNodes(chip)[0].performSemanticsAction(SemanticsActions.OnClick)
}

private fun AppRule.choose(id: Int) = choose(str(id))

/**
 * The system's part of a per-app language change on Android 13+, which Robolectric leaves out:
 * once the app has set its locales, they become its configuration and the activity is made again.
 */
private fun AppRule.takeAppLanguage(language: String) {
    // Waits until the app has asked LocaleManager for exactly this language tag, for example es.
    await { activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags() == language }
    // The + prefix adds the language to the current qualifiers instead of replacing the others.
    RuntimeEnvironment.setQualifiers("+$language")
    activityRule.scenario.recreate()
}

/** From the tracks, opens Settings and its Interface screen by their titles in [language]. */
private fun AppRule.openInterfaceIn(language: String) {
    // The settings button's content description in the new language, which the recreated activity
    // should now use.
    val settings = strIn(language, R.string.tracks_settings)
    await { onAllNodes(hasContentDescription(settings)).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasContentDescription(settings)).performClick()
    tapText(strIn(language, R.string.settings_section_interface))
    awaitText(strIn(language, R.string.settings_ui_language))
}

/** The string [id] as the app's translation for [language] gives it. */
private fun AppRule.strIn(language: String, id: Int): String {
    // Copies the current configuration so that only the locale changes; a language the app has no
    // strings for falls back to the default resources.
    val config = Configuration(activity.resources.configuration).apply { setLocale(Locale(language)) }
    return activity.createConfigurationContext(config).getString(id)
}

private fun AppRule.quietHoursStart(time: String) {
    // The first text field on the Notifications screen is the quiet-hours start.
    val start = onAllNodes(hasSetTextAction())[0]
    start.performTextClearance()
    start.performTextInput(time)
}

/** Waits for the snackbar [id] and for it to go, so it covers nothing below it. */
private fun AppRule.awaitSnackbar(id: Int) {
    awaitText(id)
    await { onAllNodesWithText(str(id)).fetchSemanticsNodes().isEmpty() }
}

/**
 * Polls until at least one node matches.
 */
private fun AppRule.awaitNode(matcher: SemanticsMatcher) = await { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

/**
 * Matches a node with the label in the wanted toggle state; for example, on = false requires
 * isOff.
 */
private fun AppRule.awaitSwitch(labelId: Int, on: Boolean) = awaitNode(hasText(str(labelId)) and if (on) isOn() else isOff())

/** Answers the document picker the screen started for [action] with a document [open] serves. */
private fun AppRule.answerDocument(action: String, open: ShadowContentResolver.(Uri) -> Unit) {
    val shadow = shadowOf(activity)
    // Pulls started-for-result intents until one has this action and drops the earlier ones; first
    // throws if none is found.
    val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == action }
    // nanoTime makes each URI distinct, so a new stream registration never meets an earlier one.
    val uri = Uri.parse("content://documents/" + System.nanoTime())
    shadowOf(activity.contentResolver).open(uri)
    // Delivers RESULT_OK with the URI as data, as the picker would.
    shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
}

/** Luminance of the app's background, drawn at the screen's bottom-left corner. */
private fun AppRule.backgroundLuminance(): Float {
    // Lets composition settle so the drawn frame shows the latest theme.
    waitForIdle()
    val view = activity.window.decorView
    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bmp))
    // Samples a pixel 2 px in from the bottom-left corner; luminance runs from 0 for black to 1
    // for white.
    return Color.luminance(bmp.getPixel(2, view.height - 2))
}
