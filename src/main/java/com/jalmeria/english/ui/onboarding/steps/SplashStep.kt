/*
 * Shows the app's logo, name and a spinner, then calls onFinished once after 1,200 ms.
 */
package com.jalmeria.english.ui.onboarding.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalmeria.english.R
import kotlinx.coroutines.delay

/** How long the splash stays before the flow resumes. */
private const val SPLASH_MS = 1_200L

/** App logo and name for a moment, then [onFinished]. */
@Composable
fun SplashStep(onFinished: () -> Unit) {
    // Holds the latest onFinished, so the effect, started only once, calls the lambda from the
    // most recent recomposition rather than the one captured at first composition.
    val finish = rememberUpdatedState(onFinished)
    // Keyed on Unit, the delay starts once per entry into composition. Leaving the screen before
    // 1,200 ms cancels it, and then onFinished is not called.
    LaunchedEffect(Unit) {
        delay(SPLASH_MS)
        finish.value()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The app name below labels the screen, so the logo has no content description.
        Image(painterResource(R.drawable.ic_launcher_foreground), contentDescription = null, modifier = Modifier.size(96.dp))
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(24.dp))
        // Indeterminate: it shows no progress value, only that the screen moves on by itself.
        CircularProgressIndicator(modifier = Modifier.size(32.dp))
    }
}
