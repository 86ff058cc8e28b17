/*
 * Renders the study-track home screen: a list of tracks from TracksViewModel, plus an age-gate
 * dialog and a level-picker bottom sheet that appear when the matching state fields are non-null.
 * Taps and confirmations only call view-model methods, and the screen reacts to the resulting
 * TracksUiState. Navigation to chat is driven by state.openNonce through a LaunchedEffect rather
 * than called directly from click handlers. The back handler closes the dialog first, then the
 * sheet, and only then uses a double-press-to-leave rule backed by a remembered timestamp.
 */
package com.jalmeria.english.ui.tracks

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.program.StudyTrack
import com.jalmeria.english.ui.common.LanguageFlagIcons
import com.jalmeria.english.ui.onboarding.components.LevelCard
import com.jalmeria.english.ui.onboarding.components.LevelSamplePhrases
import com.jalmeria.english.util.back.BackPriority
import com.jalmeria.english.util.back.RegisterBackHandler
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TracksScreen(
    onOpenChat: () -> Unit,
    onOpenProgress: () -> Unit,
    onOpenSettings: () -> Unit = {},
    onOpenSchedule: () -> Unit = {},
    viewModel: TracksViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts at 0, so the first back press always differs from it by far more than 2000 ms and
    // just shows the hint.
    val lastBackAt = remember { mutableLongStateOf(0L) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // back-handler lambda.
    val backExitHint = stringResource(R.string.back_press_again_exit)
    // showSnackbar suspends, so the non-composable back callback needs this composition-scoped
    // coroutine scope to launch it.
    val backScope = rememberCoroutineScope()

    RegisterBackHandler(priority = BackPriority.HOME) {
        when {
            // The order matters: the age gate is dismissed before the level picker, and the exit
            // logic runs only when neither is showing.
            state.atlasAgeGateTrack != null -> viewModel.dismissAtlasAgeGate()
            state.levelPickerTrack != null -> viewModel.dismissLevelPicker()
            else -> {
                // A second back press within 2 s sends the app to the background.
                val now = System.currentTimeMillis()
                // Example: a press at 10,000 ms stores 10,000; a press at 11,500 ms gives 1,500 <
                // 2000 and moves the task back, while one at 12,500 ms stores a new timestamp and
                // shows the hint again.
                val first = lastBackAt.longValue
                // The safe cast yields null when the context is not an Activity, and then the
                // press does nothing.
                if (now - first < 2000) (context as? Activity)?.moveTaskToBack(true)
                else { lastBackAt.longValue = now; backScope.launch { snackbarHostState.showSnackbar(backExitHint) } }
            }
        }
        // Every branch ends with this value, whichever case ran.
        true
    }

    DisposableEffect(Unit) { onDispose { lastBackAt.longValue = 0L } }

    // Keyed on Unit, so refresh runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // Keyed on the nonce, so each new positive value triggers one navigation to chat. Zero means
    // no request; the request is consumed first, so coming back from chat does not reopen it.
    LaunchedEffect(state.openNonce) {
        // consumeOpen runs before onOpenChat so the nonce request is cleared before the navigation
        // happens.
        if (state.openNonce > 0) { viewModel.consumeOpen(); onOpenChat() }
    }
    // skipPartiallyExpanded makes the sheet open fully expanded, with no half-height resting
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    state.atlasAgeGateTrack?.let { _ ->
        AlertDialog(
            onDismissRequest = viewModel::dismissAtlasAgeGate,
            title = { AtlasAgeGateTitle() },
            text = { AtlasAgeGateText() },
            confirmButton = {
                TextButton(onClick = viewModel::confirmAtlasAgeAndOpen) { AtlasAgeGateConfirmLabel() }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissAtlasAgeGate) { AtlasAgeGateDismissLabel() }
            },
        )
    }
    // The sheet stays shown while levelPickerTrack is non-null; both dismissal and confirmation go
    // through the view model, which must clear that field to close it.
    state.levelPickerTrack?.let { track ->
        ModalBottomSheet(
            onDismissRequest = viewModel::dismissLevelPicker,
            sheetState = sheetState,
        ) {
            // verticalScroll lets the title, the subtitle, all the level cards and the button fit
            // on short screens.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    stringResource(R.string.tracks_select_level_title, track.title),
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    stringResource(R.string.tracks_select_level_subtitle),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(4.dp))
                // Shows one card per CefrLevel entry in declaration order; only the entry equal to
                // state.pickerLevel is drawn as selected.
                CefrLevel.entries.forEach { level ->
                    LevelCard(
                        level = level,
                        samplePhrase = LevelSamplePhrases.forLanguage(track.targetLanguageCode, level),
                        selected = level == state.pickerLevel,
                        onClick = { viewModel.setPickerLevel(level) },
                    )
                }
                // The button passes no level; the view model uses the level already stored through
                // setPickerLevel.
                Button(
                    onClick = viewModel::confirmLevelAndOpen,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                ) { LevelPickerConfirmLabel() }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { TracksTitle() },
                actions = { TopAppBarActions(onOpenSchedule, onOpenSettings, onOpenProgress) },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            Text(
                text = stringResource(R.string.tracks_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
            )
            // weight(1f, fill = false) lets the list shrink to its content but never take more
            // than the space left, so the continue button stays visible below a long list.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Lazy list keys must be unique, so two tracks sharing a key would make Compose
                // throw; stable keys also keep row identity when the list changes.
                items(state.tracks, key = { it.key }) { track ->
                    TrackItem(track, viewModel, state)
                }
            }
            Spacer(Modifier.height(12.dp))
            // Only delegates to the view model; this screen navigates to chat only through the
            // openNonce effect.
            TextButton(
                onClick = { viewModel.continueCurrentChat() },
                modifier = Modifier.padding(horizontal = 16.dp),
            ) { ContinueChatLabel() }
        }
    }
}

/**
 * Draws the 40 dp circular badge for a track row: multicolor drawables fill the circle in their
 * own colors, while the others are a tinted 22 dp glyph on a background chosen from the selected
 * and accent flags.
 */
@Composable
private fun TrackLeadingIcon(
    @DrawableRes iconRes: Int,
    selected: Boolean,
    accent: Boolean,
    multicolor: Boolean,
) {
    // Multicolor icons ignore accent: only selection changes their background.
    if (multicolor) {
        val bg = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
        Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).background(bg),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                tint = Color.Unspecified,
            )
        }
        // The early return keeps the tinted branch below from also drawing.
        return
    }
    // Selected takes precedence over accent; for example, a selected psychologist track gets
    // primaryContainer here and primary as its tint.
    val bg = when {
        selected -> MaterialTheme.colorScheme.primaryContainer
        // The 0.14 alpha gives a faint wash of the secondary color behind a glyph tinted in full
        // secondary.
        accent -> MaterialTheme.colorScheme.secondary.copy(alpha = 0.14f)
        else -> MaterialTheme.colorScheme.surfaceVariant
    }
    val tint = when {
        selected -> MaterialTheme.colorScheme.primary
        accent -> MaterialTheme.colorScheme.secondary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tint,
        )
    }
}

/**
 * One row per track: a language shows its flag, the psychologist and Atlas their program icons.
 * The active track is highlighted; a tap goes to the view model, which decides between opening,
 * the age gate and the level picker.
 */
@Composable
internal fun TrackItem(
    track: StudyTrack,
    viewModel: TracksViewModel,
    state: TracksUiState,
) {
    // Only language tracks look up a flag; flagResOrNull can still return null for a code without
    // a flag, and then the generic language icon is used.
    val flag = if (track.programType == ProgramType.LANGUAGE_LEARNING) {
        LanguageFlagIcons.flagResOrNull(track.targetLanguageCode)
    } else {
        null
    }
    // These when expressions must cover every ProgramType, so adding a program type will not
    // compile until it gets an icon and a label here.
    val icon = flag ?: when (track.programType) {
        ProgramType.LANGUAGE_LEARNING -> R.drawable.ic_track_language
        ProgramType.PERSONAL_PSYCHOLOGIST -> R.drawable.ic_track_psychologist
        ProgramType.ATLAS_SEDUCTION -> R.drawable.ic_track_atlas
    }
    val program = when (track.programType) {
        ProgramType.LANGUAGE_LEARNING -> R.string.program_language_learning
        ProgramType.PERSONAL_PSYCHOLOGIST -> R.string.program_psychologist
        ProgramType.ATLAS_SEDUCTION -> R.string.program_atlas
    }
    ListItem(
        headlineContent = { Text(track.title) },
        supportingContent = { Text(stringResource(program)) },
        leadingContent = {
            TrackLeadingIcon(
                iconRes = icon,
                selected = track.key == state.activeTrackKey,
                accent = track.programType != ProgramType.LANGUAGE_LEARNING,
                multicolor = flag != null,
            )
        },
        modifier = Modifier.clickable { viewModel.onTrackClick(track) },
    )
}
