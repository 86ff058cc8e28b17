/*
 * Subscription tiers; FreeLimitsEnforcer gives premium limits to all except Free and Cancelled.
 */
package com.jalmeria.english.domain.billing

/**
 * Тиры подписки.
 */
enum class SubscriptionTier {
    Free,
    Trial,
    Premium,
    PremiumPlus,
    Grace,
    Cancelled,
}
