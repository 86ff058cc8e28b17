/*
 * Holds the state of the tutor chat screen as a single ChatState flow. It loads the learner
 * profile and settings, opens or restarts a chat session and collects that session's messages,
 * sends drafts through a streaming use case, and drives speech input and tutor audio playback. UI
 * calls change _state through update, while long-running work runs in viewModelScope jobs kept in
 * fields so each can be cancelled and replaced. Playback is tracked twice: an active playbackState
 * with speakingMessageId, and a per-message messagePlayback map of snapshots, which
 * applyPlaybackState keeps in step. stopMessage runs before any reload, new chat, language change
 * or new listen.
 */
package com.jalmeria.english.ui.chat

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.language.PronunciationServiceType
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.ChatMessage
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.model.MessageRole
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.speech.PlaybackSpeed
import com.jalmeria.english.domain.speech.PlaybackState
import com.jalmeria.english.domain.speech.SpeechEvent
import com.jalmeria.english.domain.speech.SpeechRecognitionService
import com.jalmeria.english.domain.speech.TextToSpeechService
import com.jalmeria.english.domain.usecase.chat.EndChatSessionUseCase
import com.jalmeria.english.domain.usecase.chat.ObserveChatMessagesUseCase
import com.jalmeria.english.domain.usecase.chat.PauseTutorMessageUseCase
import com.jalmeria.english.domain.usecase.chat.PlayTutorMessageUseCase
import com.jalmeria.english.domain.usecase.chat.ResumeTutorMessageUseCase
import com.jalmeria.english.domain.usecase.chat.SeekTutorMessageUseCase
import com.jalmeria.english.domain.usecase.chat.SendChatMessageStreamingUseCase
import com.jalmeria.english.domain.usecase.chat.SendChatMessageUseCase
import com.jalmeria.english.domain.usecase.chat.StartChatSessionUseCase
import com.jalmeria.english.domain.usecase.chat.StartNewChatUseCase
import com.jalmeria.english.domain.usecase.chat.TogglePlaybackSpeedUseCase
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase
import com.jalmeria.english.domain.usecase.onboarding.SaveOnboardingUseCase
import com.jalmeria.english.domain.usecase.track.SetLanguageLevelUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Injected by Hilt with the chat, profile and playback use cases, the speech and audio services,
 * and the settings store; all of them are used only from the methods below.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    private val startChatSessionUseCase: StartChatSessionUseCase,
    private val startNewChatUseCase: StartNewChatUseCase,
    private val sendChatMessageUseCase: SendChatMessageUseCase,
    private val sendChatMessageStreamingUseCase: SendChatMessageStreamingUseCase,
    private val observeChatMessagesUseCase: ObserveChatMessagesUseCase,
    private val endChatSessionUseCase: EndChatSessionUseCase,
    private val getProfileUseCase: GetProfileUseCase,
    private val saveOnboardingUseCase: SaveOnboardingUseCase,
    private val setLanguageLevelUseCase: SetLanguageLevelUseCase,
    private val speechRecognitionService: SpeechRecognitionService,
    private val textToSpeechService: TextToSpeechService,
    private val playTutorMessageUseCase: PlayTutorMessageUseCase,
    private val pauseTutorMessageUseCase: PauseTutorMessageUseCase,
    private val resumeTutorMessageUseCase: ResumeTutorMessageUseCase,
    private val seekTutorMessageUseCase: SeekTutorMessageUseCase,
    private val togglePlaybackSpeedUseCase: TogglePlaybackSpeedUseCase,
    private val audioPlayer: ExoPlayerAudioPlayerService,
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    /**
     * Id of the assistant message that was last auto-played, so maybeAutoPlayLatestAssistant never
     * starts the same reply twice when the message list emits again. bindSession resets it for
     * each new session.
     */
    private var lastAutoPlayedAssistantId: String? = null

    /**
     * Internal rather than private, so it can be written from elsewhere in the module; the UI gets
     * only the read-only state below.
     */
    internal val _state = MutableStateFlow(ChatState())
    val state: StateFlow<ChatState> = _state.asStateFlow()

    /**
     * Replaced on every bindSession, so messages from only one session are ever collected.
     */
    private var messagesJob: Job? = null
    /**
     * Cancelled by every new playMessage and by stopMessage, so at most one playback coroutine
     * runs.
     */
    private var playbackJob: Job? = null
    /**
     * Holds the single speech-recognition listener; startListening cancels any earlier one before
     * starting.
     */
    private var sttJob: Job? = null
    /**
     * A new send cancels an unfinished one.
     */
    private var sendJob: Job? = null

    /**
     * Default profile until reloadSession has loaded the stored one; setLevel refreshes it after a
     * level change.
     */
    private var profile: LearnerProfile = LearnerProfile()
    /**
     * Used for text-to-speech init and for speech recognition, so a listen started before the
     * first reload completes uses the default profile's target.
     */
    private var speechProfile: LanguageProfile = profile.targetProfile
    private var playerObserveJob: Job? = null

    init {
        // Player states are collected for the ViewModel's whole life, from before the first
        // session loads; the job ends when viewModelScope is cancelled.
        playerObserveJob = viewModelScope.launch {
            audioPlayer.state.collect(PlaybackStateCollector(this@ChatViewModel))
        }
        reloadSession()
    }

    fun reloadSession() {
        // Called before the coroutine starts, so audio from the current session stops right away,
        // before the profile is fetched again.
        stopMessage()
        viewModelScope.launch {
            profile = getProfileUseCase()
            speechProfile = profile.targetProfile
            // Text-to-speech is initialised with the new target profile before the state reflects
            // the new language.
            textToSpeechService.init(speechProfile)
            // Reads the settings once; later changes are not observed here, only pushed by
            // changeSpeed and toggleSpeed.
            val settings = settingsDataStore.settings.first()
            val program = profile.activeProgram
            val track = profile.activeTrack
            val language = LanguageCatalog.requireLanguage(profile.targetLanguageCode)
            // Messages are not cleared here; that happens in bindSession once the session start
            // succeeds. Topics put the learner's interests first, and distinct drops repeats, e.g.
            // interests {B} with selectable [A, B] give [B, A]. The pronunciation button needs
            // both the program flag and a service other than NONE.
            _state.update { chatState ->
                chatState.copy(
                    error = null,
                    levelCode = profile.level.code,
                    languageCode = language.code,
                    languageLabel = language.nativeName,
                    nativeCode = profile.nativeLanguageCode,
                    currentTopic = profile.interests.firstOrNull()?.name ?: Interest.EVERYDAY.name,
                    trackTitle = track.title,
                    programTypeId = program.id,
                    pronunciationAvailable = program.showsPronunciation &&
                        speechProfile.pronunciationService != PronunciationServiceType.NONE,
                    takeawaysAvailable = program.showsTakeaways,
                    showPsychDisclaimer = program == ProgramType.PERSONAL_PSYCHOLOGIST,
                    showAtlasDisclaimer = program == ProgramType.ATLAS_SEDUCTION,
                    speakingMessageId = null,
                    ended = false,
                    availableTopics = (profile.interests.map { it.name } + Interest.selectable.map { it.name })
                        .distinct(),
                    playbackState = PlaybackState.Idle,
                    currentPlaybackSpeed = speedFromMultiplier(settings.speechRateMultiplier),
                    autoPlayTutorMessages = settings.ttsSound,
                    messagePlayback = emptyMap()
                )
            }
            // On success the session is bound and its messages observed; an error only sets the
            // message, and Loading is ignored.
            when (val start = startChatSessionUseCase()) {
                is ApiResult.Success -> bindSession(start.data)
                is ApiResult.Error -> _state.update { it.copy(error = start.message) }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Same result handling as the end of reloadSession, but the profile and settings are not read
     * again.
     */
    fun startNewChat() {
        stopMessage()
        viewModelScope.launch {
            when (val result = startNewChatUseCase()) {
                is ApiResult.Success -> bindSession(result.data)
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * The list and playback are reset before the new collector starts, so nothing from the
     * previous session stays on screen. The old collector is cancelled first, so two sessions
     * never write into messages at once.
     */
    private fun bindSession(sessionId: Long) {
        lastAutoPlayedAssistantId = null
        _state.update {
            it.copy(
                messages = emptyList(),
                sessionId = sessionId,
                streamingPreview = null,
                speakingMessageId = null,
                ended = false,
                playbackState = PlaybackState.Idle,
                messagePlayback = emptyMap()
            )
        }
        messagesJob?.cancel()
        messagesJob = viewModelScope.launch {
            observeChatMessagesUseCase(sessionId).collect(MessagesCollector(this@ChatViewModel))
        }
    }

    fun onDraftChange(value: String) {
        // Editing the draft also clears any shown error.
        _state.update { it.copy(error = null, draft = value) }
    }

    fun toggleTextInput() {
        _state.update { it.copy(showTextInput = !it.showTextInput) }
    }

    fun toggleSpeakingHint() = toggleTextInput()

    /**
     * Moves to the next topic and wraps around. With topics [A, B, C] and current C (index 2),
     * floorMod(3, 3) = 0 gives A. A topic missing from the list has indexOf -1, so floorMod(0, n)
     * picks the first. An empty list falls back to EVERYDAY, so the size is never zero.
     */
    fun cycleTopic() {
        val topics = _state.value.availableTopics.ifEmpty { listOf(Interest.EVERYDAY.name) }
        val current = topics.indexOf(_state.value.currentTopic)
        val next = topics[floorMod(current + 1, topics.size)]
        _state.update { it.copy(currentTopic = next) }
    }

    fun setTopic(topic: String) {
        _state.update { it.copy(currentTopic = topic) }
    }

    fun switchLanguage(code: String) {
        // Choosing the language already shown does nothing.
        if (code == _state.value.languageCode) return
        stopMessage()
        viewModelScope.launch {
            // Read fresh from storage instead of using the cached field, so the native language
            // and interests are saved as stored.
            val profile = getProfileUseCase()
            // Uses the level kept for the new language, so switching back and forth keeps each
            // language's level.
            val level = setLanguageLevelUseCase.levelFor(code)
            saveOnboardingUseCase(
                profile.nativeLanguageCode,
                code,
                level,
                profile.interests.ifEmpty { setOf(Interest.EVERYDAY) }
            )
            // Reloads the profile and starts a session for the new language; reloadSession calls
            // stopMessage again.
            reloadSession()
        }
    }

    /**
     * Changes the chat's native language, keeping the target, its level and the interests, the
     * way switchLanguage does for the target.
     */
    fun setNativeLanguage(code: String) {
        if (code == _state.value.nativeCode) return
        stopMessage()
        viewModelScope.launch {
            // This local profile shadows the field and is fetched again, so the save uses the
            // stored target, level and interests.
            val profile = getProfileUseCase()
            saveOnboardingUseCase(
                code,
                profile.targetLanguageCode,
                profile.level,
                profile.interests.ifEmpty { setOf(Interest.EVERYDAY) }
            )
            reloadSession()
        }
    }

    fun setLevel(code: String) = setLevel(CefrLevel.fromCode(code))

    fun setLevel(level: CefrLevel) {
        // Levels apply only in the language-learning program; other programs ignore the call, as
        // does choosing the current level.
        if (_state.value.programTypeId != ProgramType.LANGUAGE_LEARNING.id) return
        if (level.code == _state.value.levelCode) return
        viewModelScope.launch {
            // Saves the level first, then refreshes the cached profile; the running session is not
            // restarted.
            setLanguageLevelUseCase(_state.value.languageCode, level)
            profile = getProfileUseCase()
            _state.update { it.copy(levelCode = level.code) }
        }
    }

    /**
     * Does nothing without a bound session or with a blank draft.
     */
    fun send() {
        val sessionId = _state.value.sessionId ?: return
        val text = _state.value.draft
        if (text.isBlank()) return

        // An earlier send that is still streaming is cancelled before this one starts.
        sendJob?.cancel()
        // The messages before this send, so the reply can be auto-played once the send is done.
        val before = _state.value.messages
        sendJob = viewModelScope.launch {
            // The draft is cleared and the text input closed at once; streamingPreview is set to
            // an empty string rather than null while the reply streams.
            _state.update {
                it.copy(
                    isProcessing = true,
                    error = null,
                    draft = "",
                    showTextInput = false,
                    streamingPreview = ""
                )
            }
            // The collector shows partial text while the reply streams, keeps its correction and
            // puts the failed text back into the draft so it can be sent again.
            val collector = SendResultCollector(this@ChatViewModel, text)
            // collect suspends until the stream completes, so the lines after it run only once the
            // reply has finished.
            sendChatMessageStreamingUseCase(sessionId, text)
                .collect(collector)
            // Runs once the stream completes, after success or error.
            _state.update {
                // A reply without a correction keeps the previous lastCorrection instead of
                // clearing it.
                it.copy(
                    isProcessing = false,
                    streamingPreview = null,
                    lastCorrection = collector.correction ?: it.lastCorrection
                )
            }
            // A reply that reached the list while the send was still processing was not
            // auto-played then.
            maybeAutoPlayLatestAssistant(before, _state.value.messages)
        }
    }

    fun sendMessage() = send()

    /**
     * Only tutor messages can be played. A paused message that is not at its end resumes, a
     * playing message is paused, and every other case starts playback from the beginning. Example
     * for atEnd: duration 10000 ms and position 9800 ms gives 9800 >= 9750, so the message
     * restarts. A duration of 0 never counts as at the end.
     */
    fun playMessage(message: ChatMessage) {
        if (message.role != MessageRole.ASSISTANT) return
        when (val current = _state.value.playbackState) {
            is PlaybackState.Paused ->
                if (current.messageId == message.id) {
                    // A pause within the last 250 ms counts as finished and restarts from the top.
                    val atEnd = current.durationMs > 0L && current.positionMs >= current.durationMs - 250L
                    // The player itself must also be paused; if it no longer holds this message,
                    // the code falls through to a fresh start.
                    if (!atEnd && audioPlayer.state.value is PlaybackState.Paused) {
                        resumePlayback(message.id)
                        return
                    }
                }

            is PlaybackState.Playing -> if (current.messageId == message.id) {
                pausePlayback(message.id)
                return
            }

            else -> Unit
        }
        // The previous coroutine and both audio engines are stopped before the new playback
        // starts.
        playbackJob?.cancel()
        textToSpeechService.stop()
        audioPlayer.stop()
        // A speed set for this message wins over the global default.
        val speed = _state.value.messagePlayback[message.id]?.speed ?: _state.value.currentPlaybackSpeed
        // Loading is set synchronously, before the coroutine runs, and applyPlaybackState seeds
        // the message's snapshot from its stored values.
        applyPlaybackState(PlaybackState.Loading(message.id))
        playbackJob = viewModelScope.launch {
            try {
                val played = playTutorMessageUseCase(
                    message,
                    _state.value.languageCode,
                    speed
                )
                // When the use case reports nothing played, the message is shown as paused at 0 of
                // 0 rather than as an error.
                if (!played) {
                    applyPlaybackState(
                        PlaybackState.Paused(
                            messageId = message.id,
                            positionMs = 0L,
                            durationMs = 0L,
                            speed = speed
                        )
                    )
                }
            } catch (e: CancellationException) {
                // A stop or a newer playback cancelled this one; that is no playback error.
                throw e
            } catch (e: Exception) {
                // Any other failure becomes an Error state, and applyPlaybackState copies its text
                // into the screen error.
                applyPlaybackState(PlaybackState.Error(message.id, e.message ?: "Playback failed"))
            }
        }
    }

    /**
     * Defaults to the active message and does nothing when there is none. After pausing, the
     * player's own state is copied into the UI.
     */
    fun pausePlayback(messageId: String? = activeMessageId()) {
        messageId ?: return
        pauseTutorMessageUseCase(messageId)
        applyPlaybackState(audioPlayer.state.value)
    }

    /**
     * Resumes only when the UI shows this same message paused. Otherwise the message is passed to
     * playMessage, and an id missing from the list does nothing.
     */
    fun resumePlayback(messageId: String? = activeMessageId()) {
        messageId ?: return
        val current = _state.value.playbackState
        if (current is PlaybackState.Paused && current.messageId == messageId) {
            resumeTutorMessageUseCase(messageId)
            applyPlaybackState(audioPlayer.state.value)
            return
        }
        val message = _state.value.messages.find { it.id == messageId } ?: return
        playMessage(message)
    }

    /**
     * A tap on a playing message pauses it, and a tap on a loading message cancels it through
     * stopMessage.
     */
    fun togglePlayPause(messageId: String) {
        when (val current = _state.value.playbackState) {
            is PlaybackState.Playing ->
                if (current.messageId == messageId) {
                    pausePlayback(messageId)
                    return
                }
            is PlaybackState.Loading ->
                if (current.messageId == messageId) {
                    stopMessage()
                    return
                }
            else -> Unit
        }
        // A paused message goes through playMessage too: it resumes midway, and restarts when at
        // its end or no longer loaded in the player.
        val message = _state.value.messages.find { it.id == messageId } ?: return
        playMessage(message)
    }

    /**
     * For the active message the player seeks and its state is copied back. For any other message
     * only the stored snapshot position changes, clamped at zero, so -500 is stored as 0.
     */
    fun seekPlayback(messageId: String, positionMs: Long) {
        val isActiveMessage = when (val current = _state.value.playbackState) {
            is PlaybackState.Playing -> current.messageId == messageId
            is PlaybackState.Paused -> current.messageId == messageId
            is PlaybackState.Loading -> current.messageId == messageId
            else -> false
        }
        if (isActiveMessage) {
            seekTutorMessageUseCase(messageId, positionMs)
            applyPlaybackState(audioPlayer.state.value)
        } else {
            _state.update { state ->
                val existing = state.messagePlayback[messageId]
                    ?: MessagePlaybackSnapshot(messageId)
                state.copy(
                    messagePlayback = state.messagePlayback + (
                        messageId to existing.copy(positionMs = positionMs.coerceAtLeast(0L))
                    )
                )
            }
        }
    }

    fun setScrubbing(active: Boolean) {
        // Passed straight to the player.
        audioPlayer.setScrubbing(active)
    }

    /**
     * The speed to toggle from is the target message's snapshot speed, then the speed of a playing
     * or paused state, then the global default.
     */
    fun toggleSpeed(messageId: String? = null) {
        val targetId = messageId ?: activeMessageId()
        val current = targetId?.let { _state.value.messagePlayback[it]?.speed }
            ?: when (val ps = _state.value.playbackState) {
                is PlaybackState.Playing -> ps.speed
                is PlaybackState.Paused -> ps.speed
                else -> _state.value.currentPlaybackSpeed
            }
        val next = togglePlaybackSpeedUseCase(current)
        // The UI is first synced with the player's latest Playing or Paused state, so the update
        // below starts from the current position.
        when (val ps = audioPlayer.state.value) {
            is PlaybackState.Playing, is PlaybackState.Paused -> applyPlaybackState(ps)
            else -> Unit
        }
        // Only the snapshot and playback state for targetId take the new speed, while other
        // messages keep theirs. The global default follows as well.
        _state.update { state ->
            val updatedPlayback = state.messagePlayback.toMutableMap().also { map ->
                targetId?.let {
                    val existing = map[it] ?: MessagePlaybackSnapshot(it)
                    map[it] = existing.copy(speed = next)
                }
            }
            val updatedPlaybackState = when (val ps = state.playbackState) {
                is PlaybackState.Playing -> if (ps.messageId == targetId) ps.copy(speed = next) else ps
                is PlaybackState.Paused -> if (ps.messageId == targetId) ps.copy(speed = next) else ps
                else -> ps
            }
            state.copy(
                currentPlaybackSpeed = next,
                playbackState = updatedPlaybackState,
                messagePlayback = updatedPlayback
            )
        }
        // The new speed is stored as a multiplier in the background, and reloadSession reads it
        // back as the default.
        viewModelScope.launch { settingsDataStore.edit { it.setSpeechRateMultiplier(next.multiplier) } }
    }

    /**
     * Ends playback and records how far the stopped message got, leaving the UI Idle.
     */
    fun stopMessage() {
        playbackJob?.cancel()
        playbackJob = null
        textToSpeechService.stop()
        // The id and previous state are read before the player is stopped, so the recorded
        // position is the last one shown.
        val stoppedId = activeMessageId()
        val prevPlayback = _state.value.playbackState
        audioPlayer.stop()
        _state.update { state ->
            val updatedPlayback = state.messagePlayback.toMutableMap().also { map ->
                if (stoppedId != null) {
                    val existing = map[stoppedId]
                    val posFromEngine = when (prevPlayback) {
                        is PlaybackState.Playing -> prevPlayback.positionMs
                        is PlaybackState.Paused -> prevPlayback.positionMs
                        else -> existing?.positionMs ?: 0L
                    }
                    val durFromEngine = when (prevPlayback) {
                        is PlaybackState.Playing -> prevPlayback.durationMs
                        is PlaybackState.Paused -> prevPlayback.durationMs
                        else -> existing?.durationMs ?: 0L
                    }
                    val base = existing ?: MessagePlaybackSnapshot(stoppedId)
                    // With a known duration the message is recorded as played to its end, e.g.
                    // stopped at 3000 of 10000 ms gives 10000/10000; with duration 0 the position
                    // stays as it was.
                    map[stoppedId] = base.copy(
                        positionMs = if (durFromEngine > 0L) maxOf(posFromEngine, durFromEngine) else posFromEngine,
                        durationMs = durFromEngine
                    )
                }
            }
            // Idle is written directly, bypassing the guard in applyPlaybackState that keeps Idle
            // off a loading or playing message.
            state.copy(
                speakingMessageId = null,
                playbackState = PlaybackState.Idle,
                messagePlayback = updatedPlayback
            )
        }
    }

    fun replayMessage(message: ChatMessage) {
        // Stopping first leaves the state Idle, so playMessage starts from the beginning instead
        // of pausing or resuming.
        stopMessage()
        playMessage(message)
    }

    /**
     * Sets the global default and the player's speed and stores it; per-message snapshot speeds
     * are left unchanged.
     */
    fun changeSpeed(speed: PlaybackSpeed) {
        _state.update { it.copy(currentPlaybackSpeed = speed) }
        audioPlayer.setSpeed(speed)
        viewModelScope.launch { settingsDataStore.edit { it.setSpeechRateMultiplier(speed.multiplier) } }
    }

    fun setDefaultSpeed(speed: PlaybackSpeed) = changeSpeed(speed)

    fun speakMessage(message: ChatMessage) = playMessage(message)

    fun stopSpeaking() = stopMessage()

    /**
     * While Idle, falls back to speakingMessageId, which stopMessage and applyPlaybackState clear.
     */
    private fun activeMessageId(): String? =
        when (val current = _state.value.playbackState) {
            is PlaybackState.Loading -> current.messageId
            is PlaybackState.Playing -> current.messageId
            is PlaybackState.Paused -> current.messageId
            is PlaybackState.Error -> current.messageId
            PlaybackState.Idle -> _state.value.speakingMessageId
        }

    /**
     * Merges a player state into the UI state: it updates the active state and speakingMessageId
     * and keeps the message's snapshot in messagePlayback current.
     */
    internal fun applyPlaybackState(playback: PlaybackState) {
        _state.update { state ->
            // Never paint Idle over a message that is still loading or playing.
            if (
                playback is PlaybackState.Idle &&
                (state.playbackState is PlaybackState.Loading || state.playbackState is PlaybackState.Playing)
            ) {
                Log.d(TAG, "ignore Idle while ${state.playbackState::class.simpleName}")
                return@update state
            }
            // Only the snapshot of the message named by the new state, or by the previous state
            // for Idle, is changed; all other entries are copied unchanged.
            val updatedPlayback = state.messagePlayback.toMutableMap().also { map ->
                when (playback) {
                    is PlaybackState.Loading -> {
                        // Loading keeps the message's saved position, duration and speed, and
                        // falls back to 0, 0 and the global speed.
                        val existing = map[playback.messageId]
                        map[playback.messageId] = MessagePlaybackSnapshot(
                            messageId = playback.messageId,
                            positionMs = existing?.positionMs ?: 0L,
                            durationMs = existing?.durationMs ?: 0L,
                            speed = existing?.speed ?: state.currentPlaybackSpeed
                        )
                    }

                    is PlaybackState.Playing -> {
                        val existing = map[playback.messageId]
                        val position = playback.positionMs
                        // The larger duration is kept, so a report of 0 before the engine knows
                        // the length does not erase a known one: stored 8000 with reported 0 stays
                        // 8000.
                        val duration = maxOf(playback.durationMs, existing?.durationMs ?: 0L)
                        map[playback.messageId] = MessagePlaybackSnapshot(
                            messageId = playback.messageId,
                            positionMs = position,
                            durationMs = duration,
                            speed = playback.speed
                        )
                    }

                    is PlaybackState.Paused -> {
                        val existing = map[playback.messageId]
                        val position = playback.positionMs
                        val duration = maxOf(playback.durationMs, existing?.durationMs ?: 0L)
                        map[playback.messageId] = MessagePlaybackSnapshot(
                            messageId = playback.messageId,
                            positionMs = position,
                            durationMs = duration,
                            speed = playback.speed
                        )
                    }

                    // Reached only when the previous state was not Loading or Playing, because of
                    // the guard above. An existing snapshot with a known duration is marked as
                    // finished, e.g. 4000/9000 becomes 9000/9000.
                    PlaybackState.Idle -> {
                        val id = state.speakingMessageId
                            ?: when (val prev = state.playbackState) {
                                is PlaybackState.Playing -> prev.messageId
                                is PlaybackState.Paused -> prev.messageId
                                is PlaybackState.Loading -> prev.messageId
                                else -> null
                            }
                        if (id != null) {
                            val existing = map[id]
                            if (existing != null) {
                                map[id] = existing.copy(
                                    positionMs = if (existing.durationMs > 0L) {
                                        existing.durationMs
                                    } else {
                                        existing.positionMs
                                    }
                                )
                            } else {
                                // A message without a snapshot gets a new one at the global speed.
                                map[id] = MessagePlaybackSnapshot(
                                    id,
                                    speed = state.currentPlaybackSpeed
                                )
                            }
                        }
                    }

                    is PlaybackState.Error -> {
                        playback.messageId?.let {
                            // putIfAbsent keeps any position and speed already saved for the
                            // message.
                            map.putIfAbsent(
                                it,
                                MessagePlaybackSnapshot(it, speed = state.currentPlaybackSpeed)
                            )
                        }
                    }
                }
            }
            Log.d(
                TAG,
                "uiState=${playback::class.simpleName} ${
                    when (playback) {
                        is PlaybackState.Playing -> "id=${playback.messageId} pos=${playback.positionMs}/${playback.durationMs}"
                        is PlaybackState.Paused -> "id=${playback.messageId} pos=${playback.positionMs}/${playback.durationMs}"
                        is PlaybackState.Loading -> "id=${playback.messageId}"
                        is PlaybackState.Error -> "id=${playback.messageId} msg=${playback.message}"
                        PlaybackState.Idle -> ""
                    }
                }"
            )
            // currentPlaybackSpeed follows the speed of a playing or paused message, so the global
            // default moves with it. Only an Error state replaces the screen error; other states
            // keep it.
            state.copy(
                playbackState = playback,
                speakingMessageId = when (playback) {
                    is PlaybackState.Loading -> playback.messageId
                    is PlaybackState.Playing -> playback.messageId
                    is PlaybackState.Paused -> playback.messageId
                    is PlaybackState.Error -> playback.messageId
                    PlaybackState.Idle -> null
                },
                currentPlaybackSpeed = when (playback) {
                    is PlaybackState.Playing -> playback.speed
                    is PlaybackState.Paused -> playback.speed
                    else -> state.currentPlaybackSpeed
                },
                error = (playback as? PlaybackState.Error)?.message ?: state.error,
                messagePlayback = updatedPlayback
            )
        }
    }

    // --- Speech input ---------------------------------------------------------

    fun startListening() {
        // Ignored while a reply is processing, while already recording, or when the mic is
        // disabled.
        if (_state.value.isProcessing || _state.value.isRecording) return
        if (_state.value.micState == MicUiState.Disabled) return
        // Playback is stopped before recognition starts; maybeAutoPlayLatestAssistant also holds
        // back while isRecording is true.
        stopMessage()
        sttJob?.cancel()
        sttJob = viewModelScope.launch {
            speechRecognitionService.listen(speechProfile).collect { event ->
                when (event) {
                    is SpeechEvent.Partial -> if (event.text.isNotBlank()) {
                        _state.update { it.copy(isRecording = true, draft = event.text) }
                    }

                    is SpeechEvent.Final -> if (event.text.isNotBlank()) {
                        // With the text input open, the final text only fills the draft so it can
                        // be edited; otherwise it is sent at once.
                        if (_state.value.showTextInput) {
                            _state.update {
                                it.copy(
                                    isRecording = false,
                                    draft = event.text
                                )
                            }
                        } else {
                            _state.update {
                                it.copy(
                                    isRecording = false,
                                    draft = event.text,
                                    showTextInput = false
                                )
                            }
                            // send reads the draft from the state, so the update above has to come
                            // first.
                            send()
                        }
                    }

                    is SpeechEvent.Error -> _state.update {
                        it.copy(
                            isRecording = false,
                            error = event.message
                        )
                    }

                    // Recording ends once the recognizer is processing, while the final text is
                    // still pending.
                    SpeechEvent.Processing -> _state.update {
                        it.copy(isRecording = false)
                    }

                    SpeechEvent.Ready, SpeechEvent.Listening -> _state.update {
                        it.copy(isRecording = true)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when neither a recording nor a listener job is active.
     */
    fun stopListening() {
        val recording = _state.value.isRecording
        val jobActive = sttJob?.isActive == true
        if (!recording && !jobActive) return
        // Asks the recognizer to stop; while recording, its Final or Error event is left to end
        // the recording.
        speechRecognitionService.requestStop()
        // Not recording but the listener job is still alive: tear it down directly.
        if (!recording) {
            sttJob?.cancel()
            // The recognizer is also cancelled, and isProcessing is cleared together with
            // isRecording.
            speechRecognitionService.cancel()
            _state.update {
                it.copy(
                    isRecording = false,
                    isProcessing = false
                )
            }
        }
    }

    fun endSession() {
        val sessionId = _state.value.sessionId ?: return
        // Playback stops only after the session end call returns; ended is set after that.
        viewModelScope.launch {
            endChatSessionUseCase(sessionId)
            stopMessage()
            // Marks the chat as ended only after the end call has returned.
            _state.update { it.copy(ended = true) }
        }
    }

    /**
     * Stops the speech and audio engines directly; the remaining jobs live in viewModelScope,
     * which the framework cancels when the ViewModel is cleared.
     */
    override fun onCleared() {
        sttJob?.cancel()
        sendJob?.cancel()
        playbackJob?.cancel()
        speechRecognitionService.cancel()
        textToSpeechService.stop()
        audioPlayer.stop()
        super.onCleared()
    }

    /**
     * Auto-plays the newest tutor reply only if it is new since the previous list. Example:
     * previous [u1, a1] and current [u1, a1, u2, a2] plays a2; an emission that still ends in a1
     * plays nothing.
     */
    internal fun maybeAutoPlayLatestAssistant(
        previous: List<ChatMessage>,
        current: List<ChatMessage>
    ) {
        if (!_state.value.autoPlayTutorMessages) return
        // Held back while recording or while a send is processing; send calls this again once its
        // stream ends.
        if (_state.value.isRecording || _state.value.isProcessing) return

        val latestAssistant = current.lastOrNull { it.role == MessageRole.ASSISTANT } ?: return
        val wasPresent = previous.any { it.id == latestAssistant.id }
        // Skipped both when the reply was already in the previous list and when it was the last
        // one auto-played.
        if (wasPresent || latestAssistant.id == lastAutoPlayedAssistantId) return

        lastAutoPlayedAssistantId = latestAssistant.id
        playMessage(latestAssistant)
    }

    private fun speedFromMultiplier(mul: Float): PlaybackSpeed = PlaybackSpeed.fromMultiplier(mul)

    /**
     * Remainder that is never negative: floorMod(-1, 3) = ((-1 % 3) + 3) % 3 = 2. A mod of 0 would
     * divide by zero, which cycleTopic prevents by never passing an empty list.
     */
    private fun floorMod(value: Int, mod: Int): Int = ((value % mod) + mod) % mod

    companion object {
        /**
         * Tag for the playback log lines written in applyPlaybackState.
         */
        private const val TAG = "TutorPlayback"
    }
}
