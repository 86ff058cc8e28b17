/*
 * Kept by constant name; unmatched names read back as Normal.
 */
package com.jalmeria.english.data.local.datastore

enum class SpeechRatePref { Slow, Normal, Fast }
