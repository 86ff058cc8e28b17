/*
 * Persisted by constant name; unmatched names fall back to Soft when read.
 */
package com.jalmeria.english.data.local.datastore

enum class AutocorrectMode { Soft, Inline }
