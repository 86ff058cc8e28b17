/*
 * Stored by constant name; a name that no constant matches reads as Medium.
 */
package com.jalmeria.english.data.local.datastore

enum class FontSizePref { Small, Medium, Large }
