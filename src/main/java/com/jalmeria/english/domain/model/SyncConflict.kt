package com.jalmeria.english.domain.model

/**
 * One key whose remote value differs from the local value.
 */
data class SyncConflict(
    val key: String,
    val localValue: String,
    val remoteValue: String,
)
