/*
 * Immutable snapshot of the chat screen, held in one data class whose defaults describe a screen
 * with no session, no messages and B1 English. The derived properties below are getters, not
 * stored fields, so every copy recomputes the header values and microphone state from the current
 * fields.
 */
package com.jalmeria.english.ui.chat

import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.PlaybackState

/**
 * sessionId stays null until a session is set, and while it is null micState reports Disabled.
 */
data class ChatState(
    val messages: List<ChatMessage> = emptyList(),
    val isRecording: Boolean = false,
    val isProcessing: Boolean = false,
    val currentTopic: String = "EVERYDAY",
    val error: String? = null,
    val sessionId: Long? = null,
    val draft: String = "",
    val showTextInput: Boolean = false,
    val streamingPreview: String? = null,
    val levelCode: String = CefrLevel.B1.code,
    val languageCode: String = "en",
    val languageLabel: String = "English",
    val trackTitle: String = "",
    val programTypeId: String = ProgramType.LANGUAGE_LEARNING.id,
    val pronunciationAvailable: Boolean = true,
    val takeawaysAvailable: Boolean = true,
    val showPsychDisclaimer: Boolean = false,
    val showAtlasDisclaimer: Boolean = false,
    val lastCorrection: String? = null,
    val speakingMessageId: String? = null,
    val ended: Boolean = false,
    val availableTopics: List<String> = Interest.selectable.map { it.name },
    val playbackState: PlaybackState = PlaybackState.Idle,
    val currentPlaybackSpeed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    val autoPlayTutorMessages: Boolean = true,
    val messagePlayback: Map<String, MessagePlaybackSnapshot> = emptyMap(),
    val nativeCode: String = "en",
    val availableLanguages: List<Language> = LanguageCatalog.allLanguages,
) {
    // Header views of the fields above: the target language, its level and the levels to pick.
    val targetCode: String get() = languageCode
    // Shows the raw level code, such as B1, not a longer name.
    val levelLabel: String get() = levelCode
    // Lists every CEFR code in the enum's declaration order.
    val levels: List<String> get() = CefrLevel.entries.map { it.code }

    val micState: MicUiState
        get() = when {
            // Checked first, so a missing or ended session disables the mic even if the other
            // flags are set; for example, sessionId 7 with ended true and isRecording true gives
            // Disabled.
            sessionId == null || ended -> MicUiState.Disabled
            // Recording outranks processing: with both flags true the state is Listening, and only
            // processing alone gives Processing.
            isRecording -> MicUiState.Listening
            isProcessing && !isRecording -> MicUiState.Processing
            else -> MicUiState.Idle
        }
}
