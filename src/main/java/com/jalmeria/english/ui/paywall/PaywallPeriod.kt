/*
 * Lists the two subscription lengths a paywall purchase can choose.
 */
package com.jalmeria.english.ui.paywall

enum class PaywallPeriod { Month, Year }
