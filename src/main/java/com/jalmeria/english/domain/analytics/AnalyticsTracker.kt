/*
 * Turns each domain event into a name plus an ordered parameter map and writes it as one
 * info-level Logcat line. Each public method builds its map with mapOf, which fixes the key names
 * and keeps them in insertion order, then hands it to log, the single place where output happens.
 * The class keeps no state beyond its tag, so its methods need no particular call order. Parameter
 * values pass through unchanged; only scheduleEngagementRate computes a new value from its inputs.
 */
package com.jalmeria.english.domain.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Domain-level analytics API. Feature code injects [AnalyticsTracker] for business
 * events (session lifecycle, paywall, progress) whose parameters go beyond
 * "screen + click key" (numeric counters, timing, SKU, etc). All calls forward
 * to Logcat through [log].
 */
@Singleton
class AnalyticsTracker @Inject constructor() {

    /**
     * The line text comes from the string template and the map's toString, so log("x", mapOf("a"
     * to 1)) writes "x {a=1}" under TAG. With no params it writes "x {}". There is no filtering,
     * batching or delivery beyond Logcat.
     */
    fun log(event: String, params: Map<String, Any?> = emptyMap()) {
        Log.i(TAG, "$event $params")
    }

    // --- Onboarding events ---

    fun onboardingStarted(appVersion: String, systemLocale: String, isReinstall: Boolean) {
        log("onboarding_started", mapOf(
            "app_version" to appVersion,
            "system_locale" to systemLocale,
            "is_reinstall" to isReinstall,
        ))
    }

    fun onboardingStepViewed(step: Int, stepName: String, uiLocale: String) {
        log("onboarding_step_viewed", mapOf(
            "step" to step,
            "step_name" to stepName,
            "ui_locale" to uiLocale,
        ))
    }

    /**
     * The summary argument is stored under the key selection_summary rather than under its
     * parameter name, so log searches must use that key.
     */
    fun onboardingStepCompleted(step: Int, stepName: String, durationMs: Long, summary: String) {
        log("onboarding_step_completed", mapOf(
            "step" to step,
            "step_name" to stepName,
            "duration_ms" to durationMs,
            "selection_summary" to summary,
        ))
    }

    /**
     * The event name here is onboarding_skipped_step, which does not follow the method name.
     */
    fun onboardingSkipped(step: Int, defaultApplied: String) {
        log("onboarding_skipped_step", mapOf(
            "step" to step,
            "default_applied" to defaultApplied,
        ))
    }

    /**
     * The nested list and map are printed through their own toString, so targets [en, fr] and
     * levels {en=B1} appear inline inside the outer braces.
     */
    fun firstDialogueStarted(
        native: String,
        targets: List<String>,
        levels: Map<String, String>,
        interests: List<String>,
    ) {
        log("onboarding_first_dialogue_started", mapOf(
            "native_lang" to native,
            "target_langs" to targets,
            "levels" to levels,
            "interests" to interests,
        ))
    }

    fun firstDialogueCompleted(turns: Int, durationMs: Long, hadSoftCorrection: Boolean) {
        log("onboarding_first_dialogue_completed", mapOf(
            "turns" to turns,
            "duration_ms" to durationMs,
            "had_soft_correction" to hadSoftCorrection,
        ))
    }

    fun accountCreated(method: String) {
        log("onboarding_account_created", mapOf("method" to method))
    }

    fun guestChosen(fromStep: Int) {
        log("onboarding_guest_chosen", mapOf("from_step" to fromStep))
    }

    // --- Full settings change tracking ---

    fun settingsOpened(source: String, authState: String) {
        log("settings_opened", mapOf("source" to source, "auth_state" to authState))
    }

    /**
     * Both valueType and the old and new values come from the caller and are not checked against
     * each other. A null old or new value prints as "null".
     */
    fun settingChanged(
        section: String,
        key: String,
        valueType: String,
        oldValue: Any?,
        newValue: Any?,
    ) {
        log("setting_changed", mapOf(
            "section" to section,
            "key" to key,
            "value_type" to valueType,
            "old" to oldValue,
            "new" to newValue,
        ))
    }

    /**
     * countAfter is whatever count the caller passes for after the change. It is logged under
     * track_count_after and is not computed here.
     */
    fun languageAdded(lang: String, level: String, countAfter: Int) {
        log("language_added", mapOf(
            "lang" to lang,
            "level" to level,
            "track_count_after" to countAfter,
        ))
    }

    fun languageRemoved(lang: String, countAfter: Int) {
        log("language_removed", mapOf(
            "lang" to lang,
            "track_count_after" to countAfter,
        ))
    }

    fun themeChanged(theme: String) {
        log("theme_changed", mapOf("theme" to theme))
    }

    fun accountDeleted(hadSubscription: Boolean) {
        log("account_deleted", mapOf("had_subscription" to hadSubscription))
    }

    fun dataExported(bytes: Int, includesDialogues: Boolean) {
        log("data_exported", mapOf(
            "bytes" to bytes,
            "includes_dialogues" to includesDialogues,
        ))
    }

    // --- Paywall events ---

    fun paywallViewed(source: String, planShown: String, abVariant: String = "control") {
        log("paywall_viewed", mapOf(
            "source" to source,
            "plan_shown" to planShown,
            "ab_variant" to abVariant,
        ))
    }

    /**
     * The period argument is logged under billing_period, not period.
     */
    fun paywallCta(sku: String, period: String, trialEligible: Boolean) {
        log("paywall_cta_clicked", mapOf(
            "sku" to sku,
            "billing_period" to period,
            "trial_eligible" to trialEligible,
        ))
    }

    /**
     * The timeMs argument is logged under time_on_screen_ms.
     */
    fun paywallDismissed(source: String, timeMs: Long) {
        log("paywall_dismissed", mapOf(
            "source" to source,
            "time_on_screen_ms" to timeMs,
        ))
    }

    fun trialStarted(sku: String) {
        log("trial_started", mapOf("sku" to sku))
    }

    fun restoreClicked(source: String, result: String) {
        log("restore_clicked", mapOf("source" to source, "result" to result))
    }

    // --- TTS & Azure ---

    fun voiceSelected(voiceId: String, language: String) {
        // The keys voiceId and language are written in camelCase here, so searches must use that
        // exact spelling.
        log("voice_selected", mapOf("voiceId" to voiceId, "language" to language))
    }

    fun voicePreviewed(voiceId: String) {
        log("voice_previewed", mapOf("voiceId" to voiceId))
    }

    /**
     * Events with no parameters fall back to the default empty map and print as "tts_cache_hit
     * {}".
     */
    fun ttsCacheHit() { log("tts_cache_hit") }

    fun ttsCacheMiss() { log("tts_cache_miss") }

    fun ttsFallbackUsed(reason: String) {
        log("tts_fallback_used", mapOf("reason" to reason))
    }

    /**
     * A null code is kept as a null entry and prints as "code=null". The message is logged as
     * given.
     */
    fun azureError(code: Int?, message: String) {
        log("azure_error", mapOf("code" to code, "message" to message))
    }

    // --- Session lifecycle ---

    fun sessionStarted(isReturningUser: Boolean, daysSinceLastActive: Int) {
        // These keys are camelCase (isReturningUser, daysSinceLastActive), unlike the snake_case
        // keys used by most other events.
        log("session_started", mapOf(
            "isReturningUser" to isReturningUser,
            "daysSinceLastActive" to daysSinceLastActive,
        ))
    }

    fun sessionExpired(reason: String) {
        log("session_expired", mapOf("reason" to reason))
    }

    fun tokenRefreshed(success: Boolean) {
        log("token_refreshed", mapOf("success" to success))
    }

    fun logoutInitiated(source: String) {
        log("logout_initiated", mapOf("source" to source))
    }

    fun biometricLoginUsed() { log("biometric_login_used") }

    // --- Schedule events ---

    fun scheduleCreated(scheduleId: String, language: String, dayCount: Int) {
        log("schedule_created", mapOf(
            "schedule_id" to scheduleId,
            "language" to language,
            "day_count" to dayCount,
        ))
    }

    fun scheduleUpdated(scheduleId: String) {
        log("schedule_updated", mapOf("schedule_id" to scheduleId))
    }

    fun scheduleDeleted(scheduleId: String) {
        log("schedule_deleted", mapOf("schedule_id" to scheduleId))
    }

    fun scheduleEnabled(scheduleId: String) {
        log("schedule_enabled", mapOf("schedule_id" to scheduleId))
    }

    fun scheduleDisabled(scheduleId: String) {
        log("schedule_disabled", mapOf("schedule_id" to scheduleId))
    }

    fun reminderReceived(type: String, sessionId: String) {
        log("reminder_received", mapOf("type" to type, "session_id" to sessionId))
    }

    fun reminderClicked(type: String, sessionId: String) {
        log("reminder_clicked", mapOf("type" to type, "session_id" to sessionId))
    }

    fun sessionStartedFromSchedule(sessionId: String) {
        log("session_started_from_schedule", mapOf("session_id" to sessionId))
    }

    fun sessionCompletedFromSchedule(sessionId: String) {
        log("session_completed_from_schedule", mapOf("session_id" to sessionId))
    }

    fun sessionMissed(sessionId: String) {
        log("session_missed", mapOf("session_id" to sessionId))
    }

    /**
     * newAt is passed through as a raw Long and is not converted or formatted.
     */
    fun sessionRescheduled(sessionId: String, newAt: Long) {
        log("session_rescheduled", mapOf(
            "session_id" to sessionId,
            "new_at" to newAt,
        ))
    }

    fun sessionSkipped(sessionId: String) {
        log("session_skipped", mapOf("session_id" to sessionId))
    }

    fun notificationsPermissionGranted() {
        log("notifications_permission_granted")
    }

    fun notificationsPermissionDenied() {
        log("notifications_permission_denied")
    }

    /**
     * The rate uses float division, so completed 3 and total 4 give 0.75. The total == 0 branch
     * returns 0f instead of dividing by zero, which would give NaN or Infinity. The value is not
     * clamped, so completed greater than total yields a rate above 1.
     */
    fun scheduleEngagementRate(completed: Int, total: Int) {
        log("schedule_engagement_rate", mapOf(
            "completed" to completed,
            "total" to total,
            "rate" to if (total == 0) 0f else completed.toFloat() / total,
        ))
    }

    // --- Voice Announcements ---

    fun voiceAnnouncementPlayed(sessionId: String) {
        log("voice_announcement_played", mapOf("session_id" to sessionId))
    }

    fun voiceAnnouncementSkipped(reason: String) {
        log("voice_announcement_skipped", mapOf("reason" to reason))
    }

    fun voiceAnnouncementInterrupted(reason: String) {
        log("voice_announcement_interrupted", mapOf("reason" to reason))
    }

    fun notificationActionClicked(action: String, sessionId: String) {
        log("notification_action_clicked", mapOf(
            "action" to action,
            "session_id" to sessionId,
        ))
    }

    /**
     * The value is untyped, so anything the caller passes is rendered through its toString, and
     * null prints as "null".
     */
    fun voiceAnnouncementSettingsChanged(key: String, value: Any?) {
        log("voice_announcement_settings_changed", mapOf(
            "key" to key,
            "value" to value,
        ))
    }

    // --- Audio player + Markdown + TTS clean ---
    //
    // Assistant-bubble player + markdown link + TTS cleanup telemetry.

    fun playbackPaused(messageId: String) {
        log("playback_paused", mapOf("message_id" to messageId))
    }

    fun playbackResumed(messageId: String) {
        log("playback_resumed", mapOf("message_id" to messageId))
    }

    /**
     * positionMs is passed through as given and is not checked against the message's playback
     * length.
     */
    fun playbackSeeked(messageId: String, positionMs: Long) {
        log("playback_seeked", mapOf(
            "message_id" to messageId,
            "position_ms" to positionMs,
        ))
    }

    fun playbackSpeedToggled(speed: String) {
        log("playback_speed_toggled", mapOf("speed" to speed))
    }

    /**
     * The URL is written to Logcat exactly as clicked, with no trimming or masking.
     */
    fun markdownLinkClicked(url: String) {
        log("markdown_link_clicked", mapOf("url" to url))
    }

    /**
     * Both lengths come from the caller. No difference or ratio is computed, so any comparison has
     * to be done from the two logged numbers.
     */
    fun ttsCleanApplied(originalLen: Int, cleanedLen: Int) {
        log("tts_clean_applied", mapOf(
            "original_len" to originalLen,
            "cleaned_len" to cleanedLen,
        ))
    }

    /**
     * TAG is the only shared value, and log applies it to every line, so filtering Logcat by
     * "TutorAnalytics" captures all events.
     */
    companion object {
        private const val TAG = "TutorAnalytics"
    }
}
