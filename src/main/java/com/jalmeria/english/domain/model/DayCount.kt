/*
 * Holds a per-day count with its label, keyed by dayEpoch.
 */
package com.jalmeria.english.domain.model

data class DayCount(val dayEpoch: Long, val label: String, val count: Int)
