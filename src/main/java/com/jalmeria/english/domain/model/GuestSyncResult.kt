/*
 * Reports whether guest data merged, plus any conflicts; none by default.
 */
package com.jalmeria.english.domain.model

data class GuestSyncResult(
  val merged: Boolean,
  val conflicts: List<SyncConflict> = emptyList(),
)
