/*
 * Immutable subscription snapshot; its defaults describe a Free user without trial, SKU, period or
 * scheduled charge.
 */
package com.jalmeria.english.domain.billing

data class SubscriptionState(
    val tier: SubscriptionTier = SubscriptionTier.Free,
    val trialDaysLeft: Int = 0,
    val sku: String? = null,
    val period: String? = null,
    val nextChargeEpochMs: Long? = null,
    val trialUsed: Boolean = false,
)
