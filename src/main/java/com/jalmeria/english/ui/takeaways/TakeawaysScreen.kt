/*
 * Session takeaways screen: a scaffold with a back arrow, then a scrolling column. It shows a
 * spinner, the three takeaway cards or the error, depending on TakeawaysViewModel state. The view
 * model loads the data once; the screen only renders it and offers a way to the progress screen.
 */
package com.jalmeria.english.ui.takeaways

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmeria.english.R

/** The ended session's key takeaways: its top mistake, the explanation and a drill with a hint. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TakeawaysScreen(
    onBack: () -> Unit,
    onOpenProgress: () -> Unit,
    viewModel: TakeawaysViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_takeaways)) },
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
            // Copied to a local so the null check below can smart-cast it; a property read through
            // the state delegate can't be smart-cast.
            val takeaway = state.takeaway
            // Order matters: loading wins even if data is set, then the takeaway, and only when
            // neither applies does the error branch run. A null error then shows as empty text.
            when {
                state.loading -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                takeaway != null -> {
                    TakeawaySection("Top mistake", takeaway.topMistake)
                    TakeawaySection("Explanation", takeaway.explanation)
                    // Only the drill card passes a hint.
                    TakeawaySection("Drill", takeaway.drillPrompt, hint = takeaway.drillHint)
                }
                else -> Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.error)
            }
            // The progress button sits outside the when, so it shows in all three states, even
            // while loading.
            Button(onClick = onOpenProgress, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.chat_progress))
            }
        }
    }
}

/**
 * One card with a bold title, the body and an optional hint line.
 */
@Composable
private fun TakeawaySection(title: String, body: String, hint: String? = null) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Text(body, style = MaterialTheme.typography.bodyLarge)
            // A null, empty or whitespace-only hint shows no line; otherwise it is shown with
            // "Hint: " in front.
            hint?.takeIf { it.isNotBlank() }?.let {
                Text("Hint: $it", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
