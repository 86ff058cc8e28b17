/*
 * Four settings sub-screens that each collect the SettingsViewModel state and lay out rows inside
 * SettingsPage. Every row shows its current value from state.settings and passes the new value
 * straight to a view-model setter or toggle helper. The quiet-hours text being typed is the only
 * thing held locally. ChoiceRow takes a label, a list of value-to-label pairs and the selected
 * value, so each option list here fixes which values the user can pick. Labels come from string
 * resources, except the speech-style names, the pitch labels and the fastest speed's label.
 */
package com.jalmeria.english.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.AiDifficulty
import com.jalmeria.english.data.local.datastore.AppThemeMode
import com.jalmeria.english.data.local.datastore.AutocorrectMode
import com.jalmeria.english.data.local.datastore.EnglishAccent
import com.jalmeria.english.data.local.datastore.FontSizePref
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.PlaybackSpeed

@Composable
fun SettingsInterfaceScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below the started state and resumes with the latest
    // value, so changes made elsewhere show up on return.
    val s by viewModel.state.collectAsStateWithLifecycle()
    SettingsPage(stringResource(R.string.settings_section_interface), onBack) {
        // Each product language is offered by its code and shown by its native name; the stored
        // uiLanguageCode marks the selected one.
        ChoiceRow(
            stringResource(R.string.settings_ui_language),
            LanguageCatalog.productLanguages.map { it.code to it.nativeName },
            s.settings.uiLanguageCode,
            viewModel::setUiLanguage,
        )
        ChoiceRow(
            stringResource(R.string.settings_theme),
            listOf(
                AppThemeMode.System to stringResource(R.string.settings_theme_system),
                AppThemeMode.Light to stringResource(R.string.settings_theme_light),
                AppThemeMode.Dark to stringResource(R.string.settings_theme_dark),
            ),
            s.settings.theme,
            viewModel::setTheme,
        )
        ChoiceRow(
            stringResource(R.string.settings_font_size),
            listOf(
                FontSizePref.Small to stringResource(R.string.settings_font_small),
                FontSizePref.Medium to stringResource(R.string.settings_font_medium),
                FontSizePref.Large to stringResource(R.string.settings_font_large),
            ),
            s.settings.fontSize,
            viewModel::setFontSize,
        )
    }
}

@Composable
fun SettingsLearningScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsStateWithLifecycle()
    SettingsPage(stringResource(R.string.settings_section_learning), onBack) {
        // The setter receives the enum value, not the label, so the label can change without
        // changing what is stored.
        ChoiceRow(
            stringResource(R.string.settings_ai_difficulty),
            listOf(
                AiDifficulty.Easy to stringResource(R.string.settings_difficulty_easy),
                AiDifficulty.Balanced to stringResource(R.string.settings_difficulty_balanced),
                AiDifficulty.Hard to stringResource(R.string.settings_difficulty_hard),
            ),
            s.settings.aiDifficulty,
            viewModel::setAiDifficulty,
        )
        ChoiceRow(
            stringResource(R.string.settings_autocorrect_mode),
            listOf(
                AutocorrectMode.Soft to stringResource(R.string.settings_autocorrect_soft),
                AutocorrectMode.Inline to stringResource(R.string.settings_autocorrect_inline),
            ),
            s.settings.autocorrect,
            viewModel::setAutocorrect,
        )
        // Only these five minute counts are offered; the label resource is formatted with each
        // count, so every option carries its own number.
        ChoiceRow(
            stringResource(R.string.settings_daily_goal),
            listOf(5, 10, 15, 20, 30).map { it to stringResource(R.string.settings_daily_goal_min, it) },
            s.settings.dailyGoalMin,
            viewModel::setDailyGoal,
        )
        // Reminders writes through the setter directly, while the psychologist and personalization
        // switches go through SettingsPsychToggle and SettingsAiPersonalizationToggle, built from
        // the same view model.
        SwitchRow(stringResource(R.string.settings_reminders), s.settings.reminders, viewModel::setReminders)
        SwitchRow(stringResource(R.string.settings_psych_toggle), s.settings.showPsychologist, SettingsPsychToggle(viewModel))
        Text(stringResource(R.string.settings_learning_psych_note), style = MaterialTheme.typography.bodySmall)
        SwitchRow(
            stringResource(R.string.settings_ai_personalization),
            s.settings.aiPersonalization,
            SettingsAiPersonalizationToggle(viewModel),
        )
    }
}

/**
 * onVoiceSelection opens the separate voice picker; every other row on this page saves through the
 * view model.
 */
@Composable
fun SettingsVoiceScreen(
    onBack: () -> Unit,
    onVoiceSelection: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsStateWithLifecycle()
    SettingsPage(stringResource(R.string.settings_section_voice), onBack) {
        // The sound switch goes through SettingsTtsToggle rather than a plain setter reference.
        SwitchRow(stringResource(R.string.settings_tts_sound), s.settings.ttsSound, SettingsTtsToggle(viewModel))
        // The voice picked for the primary language, else the global one.
        NavRow(
            stringResource(R.string.settings_ai_voice),
            onVoiceSelection,
            s.settings.voiceForLanguage(s.settings.primaryLanguageCode) ?: s.settings.aiVoiceId,
        )
        // Four accents are offered; setAccent receives the EnglishAccent value.
        ChoiceRow(
            stringResource(R.string.settings_en_accent),
            listOf(
                EnglishAccent.US to stringResource(R.string.settings_accent_us),
                EnglishAccent.UK to stringResource(R.string.settings_accent_uk),
                EnglishAccent.AU to stringResource(R.string.settings_accent_au),
                EnglishAccent.IN to stringResource(R.string.settings_accent_in),
            ),
            s.settings.enAccent,
            viewModel::setAccent,
        )
        // The speeds the chat plays replies at; it has none slower than normal.
        ChoiceRow(
            stringResource(R.string.settings_speech_rate),
            listOf(
                PlaybackSpeed.NORMAL to stringResource(R.string.settings_speech_normal),
                PlaybackSpeed.FAST to stringResource(R.string.settings_speech_fast),
                PlaybackSpeed.VERY_FAST to PlaybackSpeed.VERY_FAST.label,
            ),
            PlaybackSpeed.fromMultiplier(s.settings.speechRateMultiplier),
        ) { viewModel.setSpeechRateMultiplier(it.multiplier) }
        // Pitch offsets are in percent, and "%+d%%" always prints a sign: -20 shows "-20%", 0
        // shows "+0%" and 10 shows "+10%".
        ChoiceRow(
            stringResource(R.string.settings_speech_pitch),
            listOf(-20, -10, 0, 10, 20).map { it to "%+d%%".format(it) },
            s.settings.speechPitchPercent,
            viewModel::setSpeechPitch,
        )
        // Style names are both stored and shown as the same raw strings, so the setting holds
        // "neutral", "cheerful" or "calm".
        ChoiceRow(
            stringResource(R.string.settings_speech_style),
            listOf("neutral", "cheerful", "calm").map { it to it },
            s.settings.speechStyle,
            viewModel::setSpeechStyle,
        )
        Text(stringResource(R.string.settings_mic_sensitivity))
        // The Slider keeps its default 0..1 range, so micSensitivity is read and written as a
        // fraction, for example 0.5 at the midpoint. Each drag step calls the setter.
        Slider(value = s.settings.micSensitivity, onValueChange = viewModel::setMicSensitivity)
        SwitchRow(stringResource(R.string.settings_mic_vibration), s.settings.micVibration, SettingsMicVibrationToggle(viewModel))
    }
}

/**
 * Notification switches plus a quiet-hours editor; only the quiet hours keep local state between
 * saves.
 */
@Composable
fun SettingsNotificationsScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsStateWithLifecycle()
    // The local text is re-seeded whenever the stored start changes, so a save or an outside
    // change replaces what the field shows. Between those, it holds whatever is typed, valid or
    // not.
    var quietStart by remember(s.settings.quietHoursStart) { mutableStateOf(s.settings.quietHoursStart) }
    // Same as the start time, keyed on the stored end.
    var quietEnd by remember(s.settings.quietHoursEnd) { mutableStateOf(s.settings.quietHoursEnd) }
    SettingsPage(stringResource(R.string.settings_section_notifications), onBack) {
        // Each push switch writes its own flag, and the category switches stay active whatever the
        // master switch holds.
        SwitchRow(stringResource(R.string.settings_push_master), s.settings.pushMaster, viewModel::setPushMaster)
        SwitchRow(stringResource(R.string.settings_push_practice), s.settings.pushPractice, viewModel::setPushPractice)
        SwitchRow(stringResource(R.string.settings_push_streak), s.settings.pushStreak, viewModel::setPushStreak)
        SwitchRow(stringResource(R.string.settings_push_product), s.settings.pushProduct, viewModel::setPushProduct)
        Text(stringResource(R.string.settings_quiet_hours))
        // Shows the stored pair, which changes only once a save goes through, while the fields
        // below show the text being typed.
        Text(stringResource(R.string.settings_quiet_hours_value, s.settings.quietHoursStart, s.settings.quietHoursEnd))
        // Saved once both ends read as HH:mm.
        val timeRegex = Regex("\\d{2}:\\d{2}")
        // Every keystroke updates the local text, but setQuietHours runs only when both texts are
        // two digits, a colon and two digits. Typing "7:3" saves nothing, while "07:30" with an
        // end of "22:00" saves both.
        OutlinedTextField(quietStart, { quietStart = it; if (it.matches(timeRegex) && quietEnd.matches(timeRegex)) viewModel.setQuietHours(it, quietEnd) })
        // Mirror of the start field: the edited end is checked together with the current start
        // text.
        OutlinedTextField(quietEnd, { quietEnd = it; if (it.matches(timeRegex) && quietStart.matches(timeRegex)) viewModel.setQuietHours(quietStart, it) })
        // The schedule options sit under their own heading on the same page.
        Text(stringResource(R.string.schedule_notifications_section), style = MaterialTheme.typography.labelLarge)
        SwitchRow(stringResource(R.string.schedule_voice_enabled), s.settings.scheduleVoiceEnabled, viewModel::setScheduleVoiceEnabled)
        SwitchRow(stringResource(R.string.schedule_respect_dnd), s.settings.scheduleRespectDnd, viewModel::setScheduleRespectDnd)
        SwitchRow(stringResource(R.string.schedule_headphones_only), s.settings.scheduleHeadphonesOnly, viewModel::setScheduleHeadphonesOnly)
    }
}
