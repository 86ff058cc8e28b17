/*
 * Holds paywall state; defaults assume no language name, trial eligibility, and no premium.
 */
package com.jalmeria.english.ui.paywall

data class PaywallVmState(
    val primaryLangName: String? = null,
    val trialEligible: Boolean = true,
    val isPremium: Boolean = false
)
