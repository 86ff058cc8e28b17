package com.jalmeria.english.ui.pronunciation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R
import com.jalmeria.english.domain.model.PronunciationResult

/**
 * Read the reference sentence aloud: the first tap records, the second stops and scores the
 * attempt.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PronunciationScreen(
    onBack: () -> Unit,
    viewModel: PronunciationViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_pronunciation)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.nav_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (!state.supported) {
                Text(stringResource(R.string.pronunciation_unsupported), color = MaterialTheme.colorScheme.error)
            }
            OutlinedTextField(
                value = state.referenceText,
                onValueChange = viewModel::onReferenceChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isRecording && !state.isAssessing,
                label = { Text("Reference sentence") },
            )
            Button(
                onClick = viewModel::toggleRecording,
                enabled = state.supported && !state.isAssessing,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(if (state.isRecording) "Stop and score" else "Record")
            }
            if (state.isRecording) {
                Text(stringResource(R.string.chat_recording), color = MaterialTheme.colorScheme.error)
            }
            if (state.isAssessing) {
                CircularProgressIndicator()
            }
            state.errorText?.takeIf { state.supported }?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            state.result?.let { ScoreCard(it) }
        }
    }
}

@Composable
private fun ScoreCard(result: PronunciationResult) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            ScoreRow("Overall", result.overall, bold = true)
            ScoreRow("Accuracy", result.accuracy)
            ScoreRow("Fluency", result.fluency)
            ScoreRow("Completeness", result.completeness)
            if (result.transcript.isNotBlank()) {
                Text("Heard: ${result.transcript}", style = MaterialTheme.typography.bodyMedium)
            }
            if (result.feedback.isNotBlank()) {
                Text(result.feedback, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
private fun ScoreRow(label: String, score: Float, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else null)
        Text("%.0f".format(score), fontWeight = if (bold) FontWeight.Bold else null)
    }
}
