/*
 * Lists four sync states as plain enum constants without any behavior.
 */
package com.jalmeria.english.data.local.datastore

enum class SyncStatus { Synced, Syncing, OfflineQueued, Error }
