/*
 * Saved by constant name; an unmatched stored name reads back as US.
 */
package com.jalmeria.english.data.local.datastore

enum class EnglishAccent { US, UK, AU, IN }
