/*
 * Draws the chat screen's header: a row with a native-language picker and, for language-learning
 * programs only, a level picker, above a line naming the current topic. ChatHeader does not own
 * the open or closed flag of either menu; the caller passes both in as MutableState. A button sets
 * its flag to true, and a pick or a dismissal sets it back to false. Labels are read from the
 * State<ChatState> snapshot, while choices go to ChatViewModel's setNativeLanguage and setLevel,
 * so a label changes only after the view model's state updates.
 */
package com.jalmeria.english.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.program.ProgramType

/** Header content of [ChatScreen]: language and level pickers and the current topic. */
internal class ChatHeader(
    private val langMenu: MutableState<Boolean>,
    private val state: State<ChatState>,
    private val viewModel: ChatViewModel,
    private val levelMenu: MutableState<Boolean>,
) {
    /**
     * As an operator invoke, the header is drawn by calling the instance like a function. Reading
     * state.value here means a new ChatState recomposes it.
     */
    @Composable
    operator fun invoke() {
        Column {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The Box holds both the button and its DropdownMenu, so the
                                    // menu opens next to the button that opened it.
                                    Box(contentAlignment = Alignment.TopStart) {
                                        TextButton(onClick = { langMenu.value = true }) {
                                            langLabel(state)
                                        }
                                        // The langMenu flag alone decides whether the menu is
                                        // open. Tapping outside or pressing back calls
                                        // onDismissRequest, which clears the flag without changing
                                        // the language.
                                        DropdownMenu(
                                            expanded = langMenu.value,
                                            onDismissRequest = { langMenu.value = false },
                                        ) { langMenuItems(viewModel, langMenu) }
                                    }
                                    // The level picker is only shown for language-learning programs
                                    if (state.value.programTypeId == ProgramType.LANGUAGE_LEARNING.id) {
                                        Box(contentAlignment = Alignment.TopStart) {
                                            // The button text comes from the levelLabel held in
                                            // state, not from the last level picked here.
                                            TextButton(onClick = { levelMenu.value = true }) { levelLabel(state) }
                                            DropdownMenu(
                                                expanded = levelMenu.value,
                                                onDismissRequest = { levelMenu.value = false },
                                            ) {
                                                // Levels go to setLevel as A1, B1 and C1 for beginner,
                                                // intermediate and advanced, and each choice also
                                                // closes the menu.
                                                DropdownMenuItem(
                                                    text = { Text("Beginner (A1-A2)") },
                                                    onClick = { viewModel.setLevel(CefrLevel.A1); levelMenu.value = false },
                                                )
                                                DropdownMenuItem(
                                                    text = { Text("Intermediate (B1-B2)") },
                                                    onClick = { viewModel.setLevel(CefrLevel.B1); levelMenu.value = false },
                                                )
                                                DropdownMenuItem(
                                                    text = { Text("Advanced (C1-C2)") },
                                                    onClick = { viewModel.setLevel(CefrLevel.C1); levelMenu.value = false },
                                                )
                                            }
                                        }
                                    }
                                }
                                // The current topic is formatted into the chat_topic_label string
                                // resource as its argument.
                                Text(
                                    text = stringResource(R.string.chat_topic_label, state.value.currentTopic),
                                    style = MaterialTheme.typography.labelMedium,
                                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                                )
                            }
    }
}

/** The native language's label, as the chat header shows it. */
@Composable
internal fun langLabel(state: State<ChatState>) {
    // The code is lowercased before the lookup, so "EN" and "en" give the same label.
    Text(LanguageLabels.labelForCode(state.value.nativeCode.lowercase(), state.value.availableLanguages))
}

/** One item per available language; picking one sets the native language and closes the menu. */
@Composable
internal fun langMenuItems(viewModel: ChatViewModel, langMenu: MutableState<Boolean>) {
    // The list comes from the view model's own state, not from a State passed in. Items follow the
    // order of availableLanguages, and an empty list gives an empty menu.
    viewModel.state.value.availableLanguages.forEach { lang ->
        DropdownMenuItem(
            text = { Text("${lang.displayName} (${lang.nativeName})") },
            onClick = {
                viewModel.setNativeLanguage(lang.code)
                langMenu.value = false
            },
        )
    }
}

/**
 * Shows the level label string exactly as the state holds it, with no further formatting.
 */
@Composable
internal fun levelLabel(state: State<ChatState>) {
    Text(state.value.levelLabel)
}
