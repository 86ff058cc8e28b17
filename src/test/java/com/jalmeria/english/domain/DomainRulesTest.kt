package com.jalmeria.english.domain

import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.billing.FreeLimitsEnforcer
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.billing.SubscriptionTier
import com.jalmeria.english.domain.model.PasswordStrength
import com.jalmeria.english.domain.model.passwordStrength
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DomainRulesTest {
    private fun enforcer(tier: SubscriptionTier) =
        FreeLimitsEnforcer(
            object : BillingRepository {
                override val subscription = flowOf(SubscriptionState(tier = tier))
                override suspend fun startTrialOrSubscribe(period: String) = error("unused")
                override suspend fun restore() = error("unused")
                override fun isFeatureUnlocked(feature: String) = false
                override fun canAddLanguage(currentCount: Int) = false
                override fun remainingPracticeSecondsToday() = 0
                override suspend fun recordPracticeSeconds(seconds: Int) = Unit
            },
        )

    @Test
    fun languageCapIsOneTrackFreeAndFivePremium() = runBlocking {
        assertFalse(enforcer(SubscriptionTier.Free).shouldShowPaywallForLanguageCap(0))
        assertTrue(enforcer(SubscriptionTier.Free).shouldShowPaywallForLanguageCap(1))
        assertTrue(enforcer(SubscriptionTier.Cancelled).shouldShowPaywallForLanguageCap(1))
        assertFalse(enforcer(SubscriptionTier.Trial).shouldShowPaywallForLanguageCap(4))
        assertTrue(enforcer(SubscriptionTier.Premium).shouldShowPaywallForLanguageCap(5))
    }

    @Test
    fun premiumFeaturesAreGatedOnlyOnFreeTiers() {
        val e = enforcer(SubscriptionTier.Free)
        assertTrue(e.isPremiumFeature("offline", SubscriptionTier.Cancelled))
        assertFalse(e.isPremiumFeature("offline", SubscriptionTier.Grace))
        assertFalse(e.isPremiumFeature("chat", SubscriptionTier.Free))
    }

    @Test
    fun passwordStrengthRanks() {
        assertEquals(PasswordStrength.Weak, passwordStrength("abc"))
        assertEquals(PasswordStrength.Fair, passwordStrength("Passw0rd"))
        assertEquals(PasswordStrength.Strong, passwordStrength("Passw0rd!"))
        assertEquals(PasswordStrength.Good, passwordStrength("password!"))
    }
}
