package com.jalmeria.english.util.back

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf

val LocalBackHandlerRegistry = staticCompositionLocalOf<BackHandlerRegistry> {
    // Reading this outside ProvidePrioritizedBackHandlers throws.
    error("BackHandlerRegistry not provided")
}

/** Installs a single system BackHandler that forwards back presses to the registry. */
@Composable
fun ProvidePrioritizedBackHandlers(content: @Composable () -> Unit) {
    // Kept across recompositions so registrations survive them.
    val registry = remember { BackHandlerRegistry() }
    CompositionLocalProvider(LocalBackHandlerRegistry provides registry) {
        // Always enabled, so every system back press reaches dispatch.
        BackHandler(enabled = true) {
            registry.dispatch()
        }
        content()
    }
}

/** Registers [onBack] with the registry while in composition; re-registers when inputs change. */
@Composable
fun RegisterBackHandler(
    priority: Int,
    enabled: Boolean = true,
    onBack: () -> Boolean,
) {
    val registry = LocalBackHandlerRegistry.current
    // Read through state so a new onBack lambda takes effect without re-registering.
    val latestOnBack = rememberUpdatedState(onBack)
    // Changing registry, priority or enabled disposes and re-registers.
    DisposableEffect(registry, priority, enabled) {
        val id: String = registry.register(priority, enabled) { latestOnBack.value.invoke() }
        onDispose { registry.unregister(id) }
    }
}
