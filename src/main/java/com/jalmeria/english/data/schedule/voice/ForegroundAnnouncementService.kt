/*
 * Plays a short spoken announcement from a foreground service. start packs the text, languages,
 * volume and pause into an intent. onStartCommand posts an ongoing notification, asks for
 * transient audio focus, sets the music stream level, then speaks the main text and, after a
 * pause, an optional second text in the target language. The notification's snooze and skip
 * actions come back to this same service; they are only logged and then the service stops.
 * focusRequest and savedVolume are set while an announcement starts and are undone in onDestroy.
 * onDestroy runs when the service stops, at the latest through the 30-second timer.
 */
package com.jalmeria.english.data.schedule.voice

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.schedule.ScheduleNotificationChannels
import com.jalmeria.english.data.schedule.ScheduleReminderWorker
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.TextToSpeechService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Short-lived service that takes speaker focus and plays a voice announcement via TTS.
 */
@AndroidEntryPoint
class ForegroundAnnouncementService : Hilt_ForegroundAnnouncementService() {

    @Inject
    lateinit var textToSpeechService: TextToSpeechService

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Set by requestAudioFocus and abandoned in onDestroy; each new announcement overwrites it.
     */
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Stream level read just before it is changed; onDestroy writes it back. It stays null if
     * there was no AudioManager.
     */
    private var savedVolume: Int? = null
    /**
     * SupervisorJob keeps a failed launch from cancelling the scope; the scope itself is cancelled
     * in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Only the most recently launched announcement is kept for cancelling.
     */
    private var job: Job? = null
    /**
     * Main-looper handler for the 30-second stop; its pending callbacks are removed in onDestroy.
     */
    private val stopHandler = Handler(Looper.getMainLooper())

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Snooze and skip taps from the notification only log the action and stop the service;
        // nothing is spoken and startForeground is not called on this path.
        if (intent != null && (action == ACTION_SNOOZE || action == ACTION_SKIP)) {
            analytics.notificationActionClicked(intent.action.orEmpty(), intent.getStringExtra(EXTRA_SESSION_ID).orEmpty())
            stopSelf()
            return START_NOT_STICKY
        }

        // Defaults when an extra is missing: language "en", volume 1, pause 500 ms, and the target
        // language falls back to the main language.
        val sessionId = intent?.getStringExtra(EXTRA_SESSION_ID).orEmpty()
        val language = intent?.getStringExtra(EXTRA_LANGUAGE) ?: "en"
        val text = intent?.getStringExtra(EXTRA_TEXT).orEmpty()
        val volume = intent?.getFloatExtra(EXTRA_VOLUME, 1f) ?: 1f
        val targetText = intent?.getStringExtra(EXTRA_TARGET_TEXT)
        val targetLanguage = intent?.getStringExtra(EXTRA_TARGET_LANGUAGE) ?: language
        val pauseMs = intent?.getLongExtra(EXTRA_PAUSE_MS, 500L) ?: 500L

        // The channel must exist before a notification is posted on it, and startForeground comes
        // before the focus check so the foreground promise of startForegroundService is kept even
        // when the announcement is then skipped.
        ScheduleNotificationChannels.ensureCreated(this)
        val notification = buildNotification(sessionId, language, text)
        startForeground(NOTIF_ID, notification)

        // Denied focus, or a call in progress, skips the announcement and logs "audio_focus" as
        // the reason.
        if (!requestAudioFocus()) {
            analytics.voiceAnnouncementSkipped("audio_focus")
            stopSelf()
            return START_NOT_STICKY
        }

        // The volume is set before speech is launched, so the first phrase already plays at the
        // requested level.
        applyVolume(volume)
        // The two phrases are spoken one after the other: the second waits for the first
        // synthesize call to return plus pauseMs. A blank or null target text skips it. Any
        // exception, including a language code that requireLanguage rejects, is logged as skipped
        // with its message.
        job = scope.launch {
            try {
                val tutorLanguage = LanguageCatalog.requireLanguage(language)
                textToSpeechService.synthesize(text, tutorLanguage)
                if (!targetText.isNullOrBlank()) {
                    delay(pauseMs)
                    textToSpeechService.synthesize(targetText, LanguageCatalog.requireLanguage(targetLanguage))
                }
                analytics.voiceAnnouncementPlayed(sessionId)
            } catch (e: Exception) {
                analytics.voiceAnnouncementSkipped(e.message ?: "tts_failed")
            }
        }

        // Hard cap: the service stops after 30 seconds whether or not speech has finished, unless a
        // later announcement has started it again since. onDestroy then cancels the job and stops
        // TTS.
        stopHandler.postDelayed({ stopSelf(startId) }, 30_000L)
        // Not sticky: if the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY
    }

    /**
     * Each PendingIntent uses sessionId.hashCode() plus 0 to 3 as its request code. This keeps the
     * four intents distinct, so FLAG_UPDATE_CURRENT does not fold them into one.
     */
    private fun buildNotification(sessionId: String, language: String, text: String): Notification {
        val contentIntent = PendingIntent.getActivity(
            this,
            sessionId.hashCode(),
            Intent(this, MainActivity::class.java).apply {
                // The content tap reuses an existing activity instance and carries the language as
                // well as the session.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(ScheduleReminderWorker.EXTRA_OPEN_CHAT_FROM_SCHEDULE, true)
                putExtra(ScheduleReminderWorker.EXTRA_SESSION_ID, sessionId)
                putExtra(ScheduleReminderWorker.EXTRA_LANGUAGE, language)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The text is cut to 80 characters. setOngoing keeps the notification from being swiped
        // away while the service runs.
        return NotificationCompat.Builder(this, ScheduleNotificationChannels.VOICE_REMINDER)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.schedule_notification_title))
            .setContentText(text.take(80))
            .setContentIntent(contentIntent)
            .addAction(
                0,
                getString(R.string.schedule_action_start),
                PendingIntent.getActivity(
                    this,
                    sessionId.hashCode() + 1,
                    Intent(this, MainActivity::class.java).apply {
                        putExtra(ScheduleReminderWorker.EXTRA_OPEN_CHAT_FROM_SCHEDULE, true)
                        putExtra(ScheduleReminderWorker.EXTRA_SESSION_ID, sessionId)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(
                0,
                getString(R.string.schedule_action_snooze),
                PendingIntent.getService(
                    this,
                    sessionId.hashCode() + 2,
                    Intent(this, ForegroundAnnouncementService::class.java).setAction(ACTION_SNOOZE)
                        .putExtra(EXTRA_SESSION_ID, sessionId),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(
                0,
                getString(R.string.schedule_action_skip),
                PendingIntent.getService(
                    this,
                    sessionId.hashCode() + 3,
                    Intent(this, ForegroundAnnouncementService::class.java).setAction(ACTION_SKIP)
                        .putExtra(EXTRA_SESSION_ID, sessionId),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setOngoing(true)
            .build()
    }

    /** Speech plays on the music stream; its level is set for the announcement and restored after. */
    private fun applyVolume(volume: Float) {
        // Without an AudioManager the level is left alone and savedVolume stays null, so onDestroy
        // restores nothing.
        val audioManager = getSystemService(AudioManager::class.java) ?: return
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The fraction is clamped to 0..1 and scaled to the stream's range. Example: max 15 and
        // volume 0.6 give 9. Flags 0 show no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (max * volume.coerceIn(0f, 1f)).roundToInt(), 0)
    }

    private fun requestAudioFocus(): Boolean {
        // With no AudioManager, focus is treated as granted.
        val audioManager = getSystemService(AudioManager::class.java) ?: return true
        // An active call or VoIP session always refuses focus, so the announcement never talks
        // over it.
        if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION ||
            audioManager.mode == AudioManager.MODE_IN_CALL
        ) {
            return false
        }

        // A transient, may-duck request lets other audio lower its volume instead of stopping
        // while the announcement plays.
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .build()
        // Stored before the request is made, so onDestroy abandons it even when focus was not
        // granted.
        focusRequest = request
        return audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Teardown order: drop the pending stop, cancel speech coroutines, restore the volume, give up
     * focus, then stop TTS output.
     */
    override fun onDestroy() {
        stopHandler.removeCallbacksAndMessages(null)
        job?.cancel()
        scope.cancel()
        getSystemService(AudioManager::class.java)?.let { audioManager ->
            savedVolume?.let { audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, it, 0) }
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        }
        textToSpeechService.stop()
        super.onDestroy()
    }

    companion object {
        /**
         * A fixed id, so each announcement replaces the same foreground notification.
         */
        private const val NOTIF_ID = 44021

        /**
         * Extra keys shared by start, onStartCommand and the notification's snooze and skip
         * intents.
         */
        const val EXTRA_SESSION_ID = "session_id"
        const val EXTRA_LANGUAGE = "language"
        const val EXTRA_TEXT = "text"
        const val EXTRA_VOLUME = "volume"
        const val EXTRA_TARGET_TEXT = "target_text"
        const val EXTRA_TARGET_LANGUAGE = "target_language"
        const val EXTRA_PAUSE_MS = "pause_ms"
        const val ACTION_SNOOZE = "snooze"
        const val ACTION_SKIP = "skip"

        /**
         * targetLanguageCode defaults to languageCode, so a target text without its own language
         * is spoken in the main language.
         */
        fun start(
            context: Context,
            sessionId: String,
            languageCode: String,
            text: String,
            volume: Float = 1f,
            targetText: String? = null,
            targetLanguageCode: String = languageCode,
            pauseMs: Long = 500L,
        ) {
            val intent = Intent(context, ForegroundAnnouncementService::class.java).apply {
                putExtra(EXTRA_SESSION_ID, sessionId)
                putExtra(EXTRA_LANGUAGE, languageCode)
                putExtra(EXTRA_TEXT, text)
                putExtra(EXTRA_VOLUME, volume)
                // A null targetText is stored as a null extra and read back as null, so no second
                // phrase is spoken.
                putExtra(EXTRA_TARGET_TEXT, targetText)
                putExtra(EXTRA_TARGET_LANGUAGE, targetLanguageCode)
                putExtra(EXTRA_PAUSE_MS, pauseMs)
            }
            // Starts the service as a foreground service; onStartCommand calls startForeground
            // before any other work to honour that.
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
