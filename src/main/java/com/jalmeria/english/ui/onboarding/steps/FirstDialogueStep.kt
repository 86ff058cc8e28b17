/*
 * Runs a scripted two-turn exchange held entirely in local Compose state, where the tutor's
 * message is a string resource filled from the three inputs. On first composition, and again
 * whenever that text changes, a coroutine waits AI_TYPING_MS and then replaces the list with the
 * single opener; input stays disabled until then. Sending appends one learner message with the
 * softCorrection result attached. That swaps the input row for a retry button and enables Next.
 * Retry removes only learner messages, which brings the input back and keeps the opener.
 */
package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import com.jalmeria.english.ui.onboarding.components.OnboardingStep
import kotlinx.coroutines.delay

/** How long the tutor "types" before its message appears. */
private const val AI_TYPING_MS = 800L

/**
 * Step 6: a two-turn mini chat. The tutor opens on the learner's target language, level and
 * interests; the learner answers and gets a soft correction when the answer's form can be
 * improved. Retry clears the answer; Next is enabled once the learner has answered.
 */
@Composable
fun FirstDialogueStep(
    targetLanguage: String,
    level: String,
    interests: List<String>,
    onContinue: () -> Unit,
    onSkip: () -> Unit,
    onBack: () -> Unit,
) {
    // At most two interests are joined, e.g. [travel, food, music] gives "travel, food"; an empty
    // list joins to a blank string, and the target language fills that slot instead.
    val opener = stringResource(
        R.string.onboarding_dialogue_opener,
        targetLanguage,
        level,
        interests.take(2).joinToString(", ").ifBlank { targetLanguage },
    )
    // A snapshot state list, so adding or removing messages recomposes the chat below without any
    // other signal.
    val messages = remember { mutableStateListOf<MiniChatMessage>() }
    var aiTyping by remember { mutableStateOf(true) }
    var draft by remember { mutableStateOf("") }
    // Recomputed on every recomposition: it turns true as soon as any learner message exists,
    // which both enables Next and swaps the input for Retry.
    val answered = messages.any { !it.fromAi }

    // Keyed on the opener, so the effect restarts if the inputs change; clearing before adding
    // makes a restart leave exactly one opener rather than a second entry with id 0.
    LaunchedEffect(opener) {
        delay(AI_TYPING_MS)
        messages.clear()
        messages += MiniChatMessage(id = 0, fromAi = true, text = opener)
        aiTyping = false
    }

    OnboardingStep(
        step = 6,
        title = stringResource(R.string.onboarding_dialogue_title),
        subtitle = stringResource(R.string.onboarding_dialogue_hint),
        showSkip = true,
        onNext = onContinue,
        onBack = onBack,
        onSkip = onSkip,
        nextEnabled = answered,
    ) {
        // weight(1f) works here because OnboardingStep runs this body inside a ColumnScope with
        // bounded height.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Messages are keyed by id, so ids have to stay unique within the list.
            items(messages, key = { it.id }) { msg -> MiniChatBubble(msg) }
            if (aiTyping) {
                item {
                    Text(
                        stringResource(R.string.onboarding_ai_typing),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        if (answered) {
            // Only learner messages are removed, so the opener stays and answered goes back to
            // false, which brings the input row back.
            TextButton(onClick = { messages.removeAll { !it.fromAi } }) {
                Text(stringResource(R.string.onboarding_retry))
            }
        } else {
            // Shared by the keyboard Send action and the icon button; it checks aiTyping and the
            // trimmed text itself because the keyboard action has no enabled flag of its own.
            val send = {
                val text = draft.trim()
                if (!aiTyping && text.isNotEmpty()) {
                    // The id is the current list size; with only the opener present that is 1,
                    // distinct from the opener's 0, because Retry removes the learner entry before
                    // another can be added.
                    messages += MiniChatMessage(
                        id = messages.size,
                        fromAi = false,
                        text = text,
                        softCorrection = softCorrection(text),
                    )
                    draft = ""
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    enabled = !aiTyping,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { send() }),
                    modifier = Modifier.weight(1f),
                )
                // Enabled only once the opener has arrived and the draft has non-blank text; send
                // trims the draft again before using it.
                IconButton(onClick = send, enabled = !aiTyping && draft.isNotBlank()) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            }
        }
    }
}

@Composable
private fun MiniChatBubble(msg: MiniChatMessage) {
    // Tutor bubbles align to the start and learner bubbles to the end, each capped at 280 dp wide.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (msg.fromAi) Alignment.CenterStart else Alignment.CenterEnd) {
        Column(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .background(
                    if (msg.fromAi) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.primaryContainer,
                    RoundedCornerShape(12.dp),
                )
                .padding(12.dp),
        ) {
            Text(msg.text)
            // The correction line appears only when softCorrection returned a text that differs
            // from the answer.
            msg.softCorrection?.let {
                Text(
                    stringResource(R.string.onboarding_soft_correction, it),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.tertiary,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
    }
}

/**
 * The answer with a capital first letter and closing punctuation, or null when it already has
 * both.
 */
internal fun softCorrection(text: String): String? {
    // Returning early on empty input keeps last() from throwing below.
    if (text.isEmpty()) return null
    // For example, "hello" becomes "Hello." and is returned, "hello?" gives "Hello?", and "Hello!"
    // comes back unchanged, so the result is null.
    var fixed = text.replaceFirstChar { it.uppercaseChar() }
    if (fixed.last() !in ".!?…") fixed += "."
    return fixed.takeIf { it != text }
}
