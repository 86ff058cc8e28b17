/*
 * Stored by constant name; unknown or renamed names read back as Balanced.
 */
package com.jalmeria.english.data.local.datastore

enum class AiDifficulty { Easy, Balanced, Hard }
