/*
 * Turns an assistant chat message into speech using the user's saved voice, pitch and style
 * settings. It first asks the TTS service for audio bytes without playing them, so the
 * ExoPlayer-backed player can apply the chosen playback speed. If the service played in place or
 * returned no bytes, it synthesizes again with autoPlay on and the speed folded into the prosody
 * rate. The Boolean result is true only when the player path was taken.
 */
package com.jalmeria.english.domain.usecase.chat

import android.util.Log
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.speech.VoiceGender
import com.jalmeria.english.domain.speech.VoiceProfile
import com.jalmeria.english.domain.speech.VoiceQuality
import com.jalmeria.english.domain.speech.VoiceSource
import com.jalmeria.english.util.markdown.TtsTextCleaner
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class PlayTutorMessageUseCase @Inject constructor(
    private val textToSpeechService: TextToSpeechService,
    private val audioPlayer: ExoPlayerAudioPlayerService,
    private val settingsDataStore: SettingsDataStore,
) {

    suspend operator fun invoke(
        message: ChatMessage,
        languageCode: String,
        speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    ): Boolean {
        // Non-assistant or blank messages return false before any current speech is stopped.
        if (message.role != MessageRole.ASSISTANT || message.content.isBlank()) return false
        textToSpeechService.stop()
        val language = LanguageCatalog.requireLanguage(languageCode)
        val settings = settingsDataStore.settings.first()
        // A per-language voice wins; otherwise the global aiVoiceId is used unless it is the
        // literal "default", which leaves no preferred voice.
        val preferredVoiceId = settings.voiceForLanguage(languageCode)
            ?: settings.aiVoiceId.takeIf { it != "default" }
        val preferredVoice = preferredVoiceId?.let {
            // Only the id picks the voice; name repeats it and the remaining fields are fixed
            // values.
            VoiceProfile(
                id = it,
                name = it,
                language = language,
                gender = VoiceGender.Neutral,
                accent = "",
                quality = VoiceQuality.HIGH,
                source = VoiceSource.AZURE,
            )
        }
        val pitchValue = settings.speechPitchPercent
        // Zero sends no pitch; e.g. 5 becomes "+5%" and -5 becomes "-5%", its minus sign coming
        // from the number itself.
        val pitchParam = when {
            pitchValue > 0 -> "+$pitchValue%"
            pitchValue < 0 -> "$pitchValue%"
            else -> null
        }
        // A blank style, or "neutral" in any letter case, means no style is sent.
        val styleParam = settings.speechStyle.ifBlank { null }
            ?.takeIf { !it.equals("neutral", ignoreCase = true) }
        // A non-blank prepared textForTts is preferred; otherwise the raw content is cleaned for
        // speech.
        val textForTts = message.textForTts?.takeIf { it.isNotBlank() }
            ?: TtsTextCleaner.clean(message.content)
        // Synthesized at normal rate; the chosen speed is applied by the player.
        val audio = textToSpeechService.synthesize(
            text = textForTts,
            language = language,
            voice = preferredVoice,
            style = styleParam,
            rate = PlaybackSpeed.NORMAL.toProsodyRate(),
            pitch = pitchParam,
            autoPlay = false,
        )
        // If the service reports playedInPlace or returns no bytes, the player path is skipped.
        return if (!audio.playedInPlace && audio.bytes.isNotEmpty()) {
            Log.d(TAG, "exo bytes=${audio.bytes.size} messageId=${message.id} speed=${speed.label}")
            audioPlayer.playAudioData(
                messageId = message.id,
                audio = audio,
                speed = speed,
            )
            true
        } else {
            Log.d(TAG, "fallback system TTS messageId=${message.id}")
            textToSpeechService.synthesize(
                text = textForTts,
                language = language,
                voice = preferredVoice,
                style = styleParam,
                rate = speed.toProsodyRate(),
                pitch = pitchParam,
                autoPlay = true,
            )
            false
        }
    }

    companion object {
        private const val TAG = "TutorPlayback"
    }
}
