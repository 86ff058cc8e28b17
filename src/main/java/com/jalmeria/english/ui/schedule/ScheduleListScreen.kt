package com.jalmeria.english.ui.schedule

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.schedule.Schedule
import com.jalmeria.english.domain.model.schedule.ScheduledSession
import com.jalmeria.english.domain.model.schedule.SessionStatus
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleListScreen(
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (scheduleId: String) -> Unit,
    onStartClass: (String, String, String) -> Unit,
    viewModel: ScheduleListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.setNotificationsDenied(!granted)
    }
    LaunchedEffect(Unit) {
        viewModel.setNotificationsDenied(!NotificationManagerCompat.from(context).areNotificationsEnabled())
    }
    var deleting by remember { mutableStateOf<Schedule?>(null) }
    val byId = state.schedules.associateBy { it.id }
    val startClass: (ScheduledSession) -> Unit = { session ->
        val schedule = byId[session.scheduleId]
        onStartClass(session.id, schedule?.targetLanguage?.code.orEmpty(), schedule?.topic.orEmpty())
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.schedule_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.nav_back))
                    }
                },
                actions = {
                    IconButton(onClick = onAdd) { Icon(Icons.Default.Add, stringResource(R.string.schedule_add)) }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (state.notificationsDenied) {
                item {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            Text(stringResource(R.string.schedule_permission_banner))
                            TextButton(onClick = {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                            }) { Text(stringResource(R.string.schedule_permission_grant)) }
                        }
                    }
                }
            }
            if (!state.loading && state.schedules.isEmpty()) {
                item {
                    Column(Modifier.padding(vertical = 24.dp)) {
                        Text(stringResource(R.string.schedule_empty_title), style = MaterialTheme.typography.titleMedium)
                        Text(stringResource(R.string.schedule_empty_body))
                        Button(onClick = onAdd, modifier = Modifier.padding(top = 8.dp)) {
                            Text(stringResource(R.string.schedule_add))
                        }
                    }
                }
            }
            state.nextPendingSession?.let { next ->
                item {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            Text(stringResource(R.string.schedule_next_lesson), style = MaterialTheme.typography.titleMedium)
                            Text(
                                stringResource(
                                    R.string.schedule_next_lesson_at,
                                    byId[next.scheduleId]?.title.orEmpty(),
                                    next.formatWhen(),
                                ),
                            )
                            Button(onClick = { startClass(next) }) { Text(stringResource(R.string.schedule_action_start)) }
                        }
                    }
                }
            }
            if (state.totalSessions > 0) {
                item { Text(stringResource(R.string.schedule_monthly_stats, state.completedCount, state.totalSessions)) }
            }
            if (state.upcomingSessions.isNotEmpty()) {
                item { Text(stringResource(R.string.schedule_upcoming), style = MaterialTheme.typography.titleMedium) }
                val today = LocalDate.now()
                val (todays, later) = state.upcomingSessions.partition { it.day() == today }
                if (todays.isNotEmpty()) item { Text(stringResource(R.string.schedule_today)) }
                items(todays, key = { it.id }) { SessionRow(it, byId[it.scheduleId], viewModel, startClass) }
                if (later.isNotEmpty()) item { Text(stringResource(R.string.schedule_this_week)) }
                items(later, key = { it.id }) { SessionRow(it, byId[it.scheduleId], viewModel, startClass) }
            }
            items(state.schedules, key = { "schedule-" + it.id }) { schedule ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(schedule.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                            Switch(checked = schedule.isEnabled, onCheckedChange = { viewModel.toggle(schedule.id, it) })
                        }
                        Text(
                            stringResource(
                                R.string.schedule_card_meta,
                                schedule.daysOfWeek.sorted().joinToString { it.getDisplayName(TextStyle.SHORT, Locale.getDefault()) },
                                schedule.timeOfDay.toString(),
                                schedule.durationMinutes,
                            ),
                        )
                        Row {
                            TextButton(onClick = { onEdit(schedule.id) }) { Text(stringResource(R.string.schedule_edit)) }
                            TextButton(onClick = { deleting = schedule }) { Text(stringResource(R.string.schedule_delete)) }
                        }
                    }
                }
            }
        }
    }

    deleting?.let { schedule ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.delete(schedule.id)
                    deleting = null
                }) { Text(stringResource(R.string.schedule_delete)) }
            },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text(stringResource(R.string.nav_back)) } },
            text = { Text(stringResource(R.string.schedule_delete_track_confirm, schedule.title)) },
        )
    }
}

private fun ScheduledSession.day(): LocalDate =
    Instant.ofEpochMilli(scheduledAt).atZone(ZoneId.systemDefault()).toLocalDate()

@Composable
private fun SessionRow(
    session: ScheduledSession,
    schedule: Schedule?,
    viewModel: ScheduleListViewModel,
    startClass: (ScheduledSession) -> Unit,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(schedule?.title.orEmpty())
            Text(session.formatWhen(), style = MaterialTheme.typography.bodySmall)
        }
        TextButton(onClick = { startClass(session) }) { Text(stringResource(R.string.schedule_action_start)) }
        // Ticking the box marks the session done; a done session stays ticked.
        Checkbox(
            checked = session.status == SessionStatus.COMPLETED,
            onCheckedChange = { if (it) viewModel.markCompleted(session.id) },
        )
    }
}
