package com.jalmeria.english.util.back

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registry of active back handlers. Each registration gets a unique id;
 * handlers with a higher priority get the back event first.
 */
class BackHandlerRegistry {

    private data class Entry(
        val id: String,
        val priority: Int,
        val enabled: AtomicBoolean,
        val onBack: () -> Boolean,
    )

    private val entries = ConcurrentHashMap<String, Entry>()

    /** Registers [onBack] with the supplied [priority]. Returns the registration id. */
    fun register(priority: Int, enabled: Boolean = true, onBack: () -> Boolean): String {
        /**
         * A random id per call keeps registrations with equal priorities or lambdas from clashing
         * on unregister.
         */
        val id = UUID.randomUUID().toString()
        entries[id] = Entry(id, priority, AtomicBoolean(enabled), onBack)
        return id
    }

    /** Updates whether a previously registered handler should consume the event. */
    fun setEnabled(id: String, enabled: Boolean) {
        // Unknown or already removed ids are ignored.
        entries[id]?.enabled?.set(enabled)
    }

    fun unregister(id: String) {
        entries.remove(id)
    }

    /**
     * Dispatches the back event. Returns true if at least one enabled handler
     * consumed the event (in descending priority order).
     */
    fun dispatch(): Boolean {
        // Filtering copies the values, so handlers may change the registry during dispatch; equal
        // priorities run in no defined order.
        val sorted = entries.values
            .filter { it.enabled.get() }
            .sortedByDescending { it.priority }
        for (entry in sorted) {
            // The first handler returning true stops dispatch.
            if (entry.onBack()) return true
        }
        return false
    }

    fun size(): Int = entries.size
    fun clear() = entries.clear()
}

val LocalBackHandlerRegistry = staticCompositionLocalOf<BackHandlerRegistry> {
    // Reading this outside ProvidePrioritizedBackHandlers throws.
    error("BackHandlerRegistry not provided")
}

/** Provides the registry that every [RegisterBackHandler] below it forwards back presses to. */
@Composable
fun ProvidePrioritizedBackHandlers(content: @Composable () -> Unit) {
    // Kept across recompositions so registrations survive them.
    val registry = remember { BackHandlerRegistry() }
    CompositionLocalProvider(LocalBackHandlerRegistry provides registry) {
        content()
    }
}

/**
 * Registers [onBack] with the registry while in composition; re-registers when inputs change.
 * Its system callback is added from inside the screen, so it comes after NavHost's own and gets
 * the press first; a press no handler consumes goes on to NavHost or the system.
 */
@Composable
fun RegisterBackHandler(
    priority: Int,
    enabled: Boolean = true,
    onBack: () -> Boolean,
) {
    val registry = LocalBackHandlerRegistry.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read through state so a new onBack lambda takes effect without re-registering.
    val latestOnBack = rememberUpdatedState(onBack)
    // Changing registry, priority or enabled disposes and re-registers.
    DisposableEffect(registry, priority, enabled, dispatcher, lifecycleOwner) {
        val id: String = registry.register(priority, enabled) { latestOnBack.value.invoke() }
        val callback = object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                if (registry.dispatch()) return
                isEnabled = false
                dispatcher?.onBackPressed()
                isEnabled = true
            }
        }
        dispatcher?.addCallback(lifecycleOwner, callback)
        onDispose {
            registry.unregister(id)
            callback.remove()
        }
    }
}
