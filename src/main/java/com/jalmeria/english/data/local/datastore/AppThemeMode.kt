/*
 * Saved by constant name; a name matching no constant reads back as System.
 */
package com.jalmeria.english.data.local.datastore

enum class AppThemeMode { System, Light, Dark }
