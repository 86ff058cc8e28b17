package com.jalmeria.english.util.back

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
