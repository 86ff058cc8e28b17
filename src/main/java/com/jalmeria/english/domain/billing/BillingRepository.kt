/*
 * Declares billing operations: a subscription state stream, subscribe and restore calls returning
 * the new state in a Result, and usage-limit queries.
 */
package com.jalmeria.english.domain.billing

import kotlinx.coroutines.flow.Flow

/**
 * Контракт Billing.
 */
interface BillingRepository {
    /**
     * FreeLimitsEnforcer reads only the first emission of this flow for each check.
     */
    val subscription: Flow<SubscriptionState>

    suspend fun startTrialOrSubscribe(period: String): Result<SubscriptionState>

    suspend fun restore(): Result<SubscriptionState>

    fun isFeatureUnlocked(feature: String): Boolean

    fun canAddLanguage(currentCount: Int): Boolean

    fun remainingPracticeSecondsToday(): Int

    suspend fun recordPracticeSeconds(seconds: Int)
}
