/*
 * Renders one chat session from the ChatViewModel state and sends user actions back to it. The top
 * bar holds the native language and level pickers, the target language, and the takeaways link or
 * ended label. Below it come a topic row, optional disclaimers, the message list with a live
 * streaming bubble, an optional text box, and the speaking-hint, mic and pronunciation controls.
 * Moving to other screens happens only through the navigation callbacks. Back presses go through
 * one ordered handler, and a mic tap passes through a RECORD_AUDIO check; if permission must be
 * requested, a pending flag lets the result callback start listening.
 */
package com.jalmeria.english.ui.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.speech.PlaybackState
import com.jalmeria.english.ui.chat.components.MicButton
import com.jalmeria.english.ui.common.SessionExitDialog
import com.jalmeria.english.util.back.BackPriority
import com.jalmeria.english.util.back.RegisterBackHandler

/**
 * Stateless apart from menu, dialog and pending-permission flags. Everything else comes from
 * viewModel.state, and every action is either a view-model call or one of the navigation
 * callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    onOpenPronunciation: (sessionId: Long) -> Unit,
    onOpenTakeaways: (sessionId: Long) -> Unit,
    onOpenProgress: () -> Unit,
    onOpenTracks: () -> Unit,
    onOpenSchedule: () -> Unit = {},
    viewModel: ChatViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops updates while the screen is below STARTED. Lambdas below
    // read `state` when they run, so they see the latest snapshot.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // Menu open flags live only in composition, not in the view model, so the back handler has to
    // check and close them itself.
    var langMenu by remember { mutableStateOf(false) }
    var levelMenu by remember { mutableStateOf(false) }
    // Ask only after tapping the mic; start listening once permission is granted.
    var pendingMicAfterPermission by remember { mutableStateOf(false) }
    var showSessionExit by remember { mutableStateOf(false) }
    // Null when the context is not an Activity, in which case Minimize only closes the dialog.
    val activity = context as? Activity

    // Single handler: actions → session exit dialog → last home to Tracks.
    RegisterBackHandler(priority = BackPriority.CHAT, enabled = true) {
        // The first matching branch wins, so one back press undoes one thing. For example, while
        // recording with the language menu open, back stops recording and leaves the menu open for
        // the next press.
        when {
            state.isRecording -> viewModel.stopListening()
            // Playback counts as active if a message is marked speaking or the player is in any
            // state other than Idle.
            state.speakingMessageId != null || state.playbackState !is PlaybackState.Idle -> viewModel.stopMessage()
            langMenu -> langMenu = false
            levelMenu -> levelMenu = false
            // The exit dialog is offered only for a live session with an id. Ended or id-less
            // sessions fall through to Tracks.
            !state.ended && state.sessionId != null -> showSessionExit = true
            else -> onOpenTracks()
        }
        // The handler yields true after every branch, including navigation to Tracks.
        true
    }

    if (showSessionExit) {
        // The session id is copied before endSession() runs, so onOpenTakeaways gets the id seen
        // before ending. Without an id or available takeaways, Finish goes to Tracks instead.
        SessionExitDialog(
            onFinish = {
                showSessionExit = false
                val sessionId = state.sessionId
                viewModel.endSession()
                if (sessionId != null && state.takeawaysAvailable) onOpenTakeaways(sessionId) else onOpenTracks()
            },
            onMinimize = {
                showSessionExit = false
                activity?.moveTaskToBack(true)
            },
            onDismiss = { showSessionExit = false },
        )
    }

    // Listening starts only if permission was granted and the request came from a mic tap. The
    // pending flag is cleared on both paths, so a later, unrelated grant cannot start the mic.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && pendingMicAfterPermission) {
            pendingMicAfterPermission = false
            viewModel.startListening()
        } else {
            pendingMicAfterPermission = false
        }
    }

    LaunchedEffect(owner) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // events show in chat only
        }
    }

    // Re-runs whenever the message count or the partial text changes, and scrolls to the last row.
    // With 3 messages and a preview, total is 4 and the scroll goes to index 3, the streaming
    // bubble. The empty-state item exists only when total is 0, so the indices line up.
    LaunchedEffect(state.messages.size, state.streamingPreview) {
        val total = state.messages.size + if (state.streamingPreview != null) 1 else 0
        if (total > 0) listState.animateScrollToItem(total - 1)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The label is looked up with the lowercased native code against the
                        // available languages list.
                        TextButton(onClick = { langMenu = true }) {
                            Text(LanguageLabels.labelForCode(state.nativeCode.lowercase(), state.availableLanguages))
                        }
                        DropdownMenu(expanded = langMenu, onDismissRequest = { langMenu = false }) {
                            // Picking a language hands its code to the view model and closes the
                            // menu.
                            state.availableLanguages.forEach { lang ->
                                DropdownMenuItem(
                                    text = { Text("${lang.displayName} (${lang.nativeName})") },
                                    onClick = {
                                        viewModel.setNativeLanguage(lang.code)
                                        langMenu = false
                                    },
                                )
                            }
                        }
                        Text(stringResource(R.string.chat_to), style = MaterialTheme.typography.labelMedium)
                        // The target language is display-only and resolved from its code alone.
                        Text(LanguageLabels.labelForCode(state.targetCode), fontWeight = FontWeight.Bold)
                        // The level label opens a second menu built from state.levels.
                        TextButton(onClick = { levelMenu = true }) {
                            Text(state.levelLabel)
                            Icon(Icons.Default.ArrowDropDown, contentDescription = "Level")
                        }
                        DropdownMenu(expanded = levelMenu, onDismissRequest = { levelMenu = false }) {
                            state.levels.forEach { level ->
                                DropdownMenuItem(
                                    text = { Text(level) },
                                    onClick = {
                                        viewModel.setLevel(level)
                                        levelMenu = false
                                    },
                                )
                            }
                        }
                    }
                },
                actions = {
                    if (state.ended && state.takeawaysAvailable && state.sessionId != null) {
                        // Shown only for an ended session that has both takeaways and an id.
                        TextButton(onClick = { onOpenTakeaways(state.sessionId!!) }) {
                            Text(stringResource(R.string.chat_takeaways))
                        }
                    } else if (state.ended) {
                        // An ended session without takeaways gets a plain label instead of a
                        // button.
                        Box(Modifier.padding(horizontal = 12.dp)) {
                            Text(
                                stringResource(R.string.chat_session_ended),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    IconButton(onClick = onOpenTracks) {
                        // The Tracks shortcut is always present, whatever the session state.
                        Icon(Icons.Default.Book, contentDescription = "Tracks")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                ),
            )
        },
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Topic line. The topic text takes the free width and leaves the two buttons at their
            // natural size.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.chat_topic_label, state.currentTopic),
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.weight(1f),
                )
                // Change topic and New chat pass straight to the view model with no confirmation.
                TextButton(onClick = viewModel::cycleTopic) {
                    Text(stringResource(R.string.chat_change_topic))
                }
                TextButton(onClick = viewModel::startNewChat) {
                    Text(stringResource(R.string.chat_new))
                }
            }
            // Each disclaimer banner appears on its own flag, so both can show at once.
            if (state.showPsychDisclaimer) {
                Text(
                    text = stringResource(R.string.psych_disclaimer),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.45f))
                        .padding(12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (state.showAtlasDisclaimer) {
                Text(
                    text = stringResource(R.string.atlas_disclaimer),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.55f))
                        .padding(12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // weight(1f) gives the list all the height that is left, which keeps the input and
            // controls pinned at the bottom.
            LazyColumn(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                if (state.messages.isEmpty() && state.streamingPreview == null) {
                    item {
                        Text(
                            stringResource(R.string.chat_empty),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // Keying by message id keeps row identity stable when messages are added or
                // updated.
                items(state.messages, key = { it.id }) { msg ->
                    ChatMessageRow(msg, viewModel, state)
                }
                // The in-progress reply is always the final item, which matches the index used by
                // the auto-scroll effect.
                state.streamingPreview?.let { partial ->
                    item(key = "streaming") {
                        StreamingBubble(partial)
                    }
                }
            }

            // Any error text sits between the list and the input area.
            state.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
            }

            // The text box is optional. The mic row below is always shown.
            if (state.showTextInput) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The field is disabled while a reply is being processed.
                    OutlinedTextField(
                        value = state.draft,
                        onValueChange = viewModel::onDraftChange,
                        modifier = Modifier.weight(1f),
                        enabled = !state.isProcessing,
                        placeholder = { Text("Type a message") },
                        shape = RoundedCornerShape(18.dp),
                    )
                    // Send needs both an idle view model and a draft with at least one
                    // non-whitespace character.
                    IconButton(
                        onClick = viewModel::sendMessage,
                        enabled = !state.isProcessing && state.draft.isNotBlank(),
                    ) {
                        Icon(Icons.Default.Send, contentDescription = "Send")
                    }
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = viewModel::toggleSpeakingHint) {
                    Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Speaking hint")
                }
                // A tap starts listening at once if permission is held. Otherwise it marks the tap
                // as pending and asks for permission, and the launcher callback finishes the job.
                MicButton(
                    state = state.micState,
                    onTap = {
                        ensureMicThen(context, permLauncher, { pendingMicAfterPermission = it }) {
                            viewModel.startListening()
                        }
                    },
                    onStop = viewModel::stopListening,
                )
                // Opens pronunciation only when a session id exists. Without one, the tap does
                // nothing.
                IconButton(onClick = { state.sessionId?.let(onOpenPronunciation) }) {
                    Icon(Icons.Default.Mic, contentDescription = "Pronunciation")
                }
            }
            Spacer(Modifier.height(4.dp))
        }
    }
}

/**
 * Checks RECORD_AUDIO and either runs start() at once or triggers the permission request. It never
 * calls start() on the request path; that is left to the launcher's result callback.
 */
private fun ensureMicThen(
    context: Context,
    permLauncher: ManagedActivityResultLauncher<String, Boolean>,
    setPending: (Boolean) -> Unit,
    start: () -> Unit,
) {
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
    if (granted) {
        start()
    } else {
        // The pending flag is set before launching so that the result callback sees it as true.
        setPending(true)
        permLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}
