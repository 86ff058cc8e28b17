package com.jalmeria.english.domain.model

/**
 * Pending account-deletion request.
 *
 * @param email              account on which the request was made.
 * @param requestedAtEpochMs epoch millis of the request.
 * @param graceDays          grace period in days.
 */
data class PendingDeletion(
    val email: String,
    val requestedAtEpochMs: Long,
    val graceDays: Int = 14,
)
