/*
 * Pairs a country's name with its dial code as one comparable value.
 */
package com.jalmeria.english.ui.auth.phone

data class CountryDial(val name: String, val code: String)   // name, dial-code
