package com.jalmeria.english.domain.billing

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Бесплатные ограничения (точки-границы «проверка → paywall»).
 */
@Singleton
class FreeLimitsEnforcer
    @Inject
    constructor(
        private val billingRepository: BillingRepository,
    ) {
        /** Free-пользователь не может создать 2-й трек — paywall. Premium — до 5. */
        suspend fun shouldShowPaywallForLanguageCap(currentTracks: Int): Boolean {
            val sub = billingRepository.subscription.first()
            // Trial and Grace count as premium here, so they get the five-track cap.
            val premium =
                sub.tier in
                    setOf(
                        SubscriptionTier.Premium,
                        SubscriptionTier.PremiumPlus,
                        SubscriptionTier.Trial,
                        SubscriptionTier.Grace,
                    )
            val max = if (premium) 5 else 1
            // Uses >=, so a free user with one track is blocked from a second; premium stops at
            // five.
            return currentTracks >= max
        }

        /**
         * Дневной лимит практики временно НЕ ограничивается — paywall за него
         * не показываем ни для одного тира.
         */
        suspend fun shouldShowPaywallForDailyTime(): Boolean {
            val sub = billingRepository.subscription.first()
            if (sub.tier != SubscriptionTier.Free && sub.tier != SubscriptionTier.Cancelled) return false
            return false
        }

        /** Уточняет режимы, недоступные на free. */
        fun isPremiumFeature(
            feature: String,
            tier: SubscriptionTier,
        ): Boolean {
            // Cancelled is treated like Free; Trial, Grace and both paid tiers unlock every
            // feature.
            val free = tier == SubscriptionTier.Free || tier == SubscriptionTier.Cancelled
            if (!free) return false
            // Feature names outside this set are never gated, even on free.
            return feature in setOf("offline", "priority_support", "advanced_model")
        }
    }
