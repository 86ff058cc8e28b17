/*
 * Tracks app-wide foreground and background transitions to keep the session's last-active time
 * current and to end lapsed sessions. start adds this singleton as a process lifecycle observer.
 * Each onStart either logs out an existing but invalid session and emits a reason on
 * sessionExpired, or reports a session start with the days since last activity and refreshes the
 * timestamp. onStop refreshes the timestamp again.
 */
package com.jalmeria.english.util.auth

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.repository.TokenRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class SessionManager @Inject constructor(
    private val tokenRepository: TokenRepository,
    private val analytics: AnalyticsTracker,
) : DefaultLifecycleObserver {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var started = false

    /**
     * The one-slot buffer lets tryEmit pass the reason to a slow collector without suspending; if
     * no one is collecting at that moment, the value is not kept.
     */
    private val _sessionExpired = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val sessionExpired: SharedFlow<String> = _sessionExpired.asSharedFlow()

    fun start() {
        // Without this guard, repeated calls would add the observer more than once.
        if (started) return
        started = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        scope.launch {
            if (!tokenRepository.isSessionValid()) {
                // An existing but no longer valid session is treated as expired after inactivity.
                val current = tokenRepository.getAuthSession()
                if (current != null) {
                    analytics.sessionExpired("7_days_inactive")
                    tokenRepository.logout(false)
                    _sessionExpired.tryEmit("7_days_inactive")
                }
            } else {
                val session = tokenRepository.getAuthSession()
                val tokens = session?.tokens
                val days = tokens?.let {
                    ((System.currentTimeMillis() - it.lastActiveTimestamp) / (24 * 60 * 60_000L)).toInt()
                } ?: 0
                analytics.sessionStarted(session != null, days)
                tokenRepository.updateLastActive()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        scope.launch { tokenRepository.updateLastActive() }
    }
}
