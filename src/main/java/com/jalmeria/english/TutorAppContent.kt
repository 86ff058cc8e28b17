/*
 * Root composable of the activity. Theme mode and font size are collected from ThemeViewModel only
 * while the lifecycle is at least started. SessionManager is fetched from the application
 * component through SessionEntryPoint. A remembered flag links its expiry stream to the dialog:
 * the stream sets the flag, and both dialog actions clear it.
 */
package com.jalmeria.english

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.jalmeria.english.ui.common.SessionExpiredDialog
import com.jalmeria.english.ui.navigation.Route
import com.jalmeria.english.ui.navigation.TutorNavHost
import com.jalmeria.english.util.back.ProvidePrioritizedBackHandlers
import dagger.hilt.android.EntryPointAccessors

/**
 * What MainActivity shows: the navigation host in the app theme chosen in settings, with the
 * back-handler registry installed, and the session-expired dialog when SessionManager reports an
 * expired session.
 */
@Composable
fun TutorAppContent(themeViewModel: ThemeViewModel = hiltViewModel()) {
    val themeMode by themeViewModel.themeMode.collectAsStateWithLifecycle()
    val fontSize by themeViewModel.fontSize.collectAsStateWithLifecycle()
    val navController = rememberNavController()
    val context = LocalContext.current
    // The entry-point lookup is remembered, so recompositions reuse one SessionManager. The
    // LaunchedEffect keyed on it therefore keeps collecting instead of restarting.
    val sessionManager = remember {
        EntryPointAccessors.fromApplication(context, SessionEntryPoint::class.java).sessionManager()
    }
    var sessionExpired by remember { mutableStateOf(false) }
    LaunchedEffect(sessionManager) {
        // Each emission only sets the flag. An expiry that arrives while the dialog is already
        // open changes nothing, and one that arrives after dismissal shows the dialog again.
        sessionManager.sessionExpired.collect { sessionExpired = true }
    }

    TutorTheme(themeMode, fontSize) {
        Surface(modifier = Modifier.fillMaxSize()) {
            ProvidePrioritizedBackHandlers { TutorNavHost(navController = navController) }
        }
        // The dialog is placed inside TutorTheme, so it takes the chosen colours and text scale.
        if (sessionExpired) {
            SessionExpiredDialog(
                onLogin = {
                    sessionExpired = false
                    // The session is gone, so nothing behind Login stays on the back stack.
                    navController.navigate(Route.Login.path) {
                        popUpTo(navController.graph.id) { inclusive = true }
                    }
                },
                onDismiss = { sessionExpired = false },
            )
        }
    }
}
