/*
 * Stores subscription state and daily practice time in a DataStore preferences file and exposes
 * the subscription as a flow of SubscriptionState. Purchase and restore first connect through
 * playBillingClient, then write or read the stored keys. startTrialOrSubscribe grants a seven-day
 * trial on the first call and a Premium tier on later calls. freeLimitReached and languageCap read
 * the current tier from the flow and combine it with today's stored practice time or a language
 * count. Practice time is keyed by the local date string, so a new day starts the count again.
 */
package com.jalmeria.english.data.billing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.billing.SubscriptionState
import com.jalmeria.english.domain.billing.SubscriptionTier
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per process for the name "billing", and every read and write in
 * this class goes through it.
 */
internal val Context.billingStore by preferencesDataStore(name = "billing")

@Singleton
class BillingRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playBillingClient: PlayBillingClient
) : BillingRepository {

    // Each change to the store emits a new SubscriptionState. Missing keys fall back to Free, zero
    // trial days, null sku, period and charge time, and trialUsed false.
    override val subscription: Flow<SubscriptionState> = context.billingStore.data.map { p ->
        SubscriptionState(
            tier = runCatching {
                // An unknown stored tier name makes valueOf throw, and runCatching turns that into
                // Free.
                SubscriptionTier.valueOf(p[Keys.tier] ?: SubscriptionTier.Free.name)
            }.getOrDefault(SubscriptionTier.Free),
            trialDaysLeft = p[Keys.trialDays] ?: 0,
            sku = p[Keys.sku],
            period = p[Keys.period],
            nextChargeEpochMs = p[Keys.nextCharge],
            trialUsed = p[Keys.trialUsed] == "true"
        )
    }

    // Any exception from connect, the edit or the validation call comes back as a failed Result
    // instead of being thrown.
    override suspend fun startTrialOrSubscribe(period: String): Result<SubscriptionState> =
        runCatching {
            playBillingClient.connect()
            delay(400)
            var state = SubscriptionState()
            // The edit reads trialUsed and writes the new values in one transaction. The result is
            // passed out through the captured state variable.
            context.billingStore.edit { p ->
                val trialUsed = p[Keys.trialUsed] == "true"
                // Any period other than "year" is treated as monthly.
                val sku = if (period == "year") "premium_year" else "premium_month"
                // This method sets trialUsed and never clears it, so every later call takes the
                // Premium branch.
                if (!trialUsed) {
                    p[Keys.tier] = SubscriptionTier.Trial.name
                    p[Keys.trialDays] = 7
                    p[Keys.trialUsed] = "true"
                    p[Keys.sku] = sku
                    p[Keys.period] = period
                    // Example: now plus 7 days is now plus 604,800,000 ms.
                    p[Keys.nextCharge] = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
                    state = SubscriptionState(
                        tier = SubscriptionTier.Trial,
                        trialDaysLeft = 7,
                        sku = sku,
                        period = period,
                        nextChargeEpochMs = p[Keys.nextCharge],
                        trialUsed = true
                    )
                } else {
                    p[Keys.tier] = SubscriptionTier.Premium.name
                    p[Keys.trialDays] = 0
                    p[Keys.sku] = sku
                    p[Keys.period] = period
                    // Example: "year" adds 31,536,000,000 ms (365 days), and any other period adds
                    // 2,592,000,000 ms (30 days).
                    p[Keys.nextCharge] = System.currentTimeMillis() +
                        if (period == "year") TimeUnit.DAYS.toMillis(365) else TimeUnit.DAYS.toMillis(30)
                    state = SubscriptionState(
                        tier = SubscriptionTier.Premium,
                        sku = sku,
                        period = period,
                        nextChargeEpochMs = p[Keys.nextCharge],
                        trialUsed = true
                    )
                }
            }
            val token = state.sku ?: ""
            playBillingClient.validatePurchaseStub(token)
            state
        }

    // Only reads the stored state after connecting. It writes nothing, so the tier stays the same.
    override suspend fun restore(): Result<SubscriptionState> = runCatching {
        playBillingClient.connect()
        delay(300)
        subscription.first()
    }

    override fun canAddLanguage(currentCount: Int): Boolean {
        return currentCount < 5
    }

    override fun remainingPracticeSecondsToday(): Int {
        return FREE_DAILY_SECONDS
    }

    // Adds to today's total. If the stored day is different, the old total is dropped first:
    // yesterday's 500 seconds plus 60 recorded today gives 60.
    override suspend fun recordPracticeSeconds(seconds: Int) {
        val day = LocalDate.now().toString()
        context.billingStore.edit { p ->
            val used = if (p[Keys.practiceDay] == day) (p[Keys.practiceSeconds] ?: 0) else 0
            p[Keys.practiceDay] = day
            p[Keys.practiceSeconds] = used + seconds
        }
    }

    override fun isFeatureUnlocked(feature: String): Boolean {
        return false
    }

    // Only Free and Cancelled users are limited. Example: 600 seconds used today gives true, since
    // the limit is 600.
    suspend fun freeLimitReached(): Boolean {
        val tier = subscription.first().tier
        if (tier != SubscriptionTier.Free && tier != SubscriptionTier.Cancelled) return false
        val day = LocalDate.now().toString()
        // Reads the store a second time, separately from the subscription.first() call above.
        val p = context.billingStore.data.first()
        val used = if (p[Keys.practiceDay] == day) (p[Keys.practiceSeconds] ?: 0) else 0
        return used >= FREE_DAILY_SECONDS
    }

    // Returns true when the count is at or above the cap. Free with 1 language gives true, and
    // Premium with 4 gives false.
    suspend fun languageCap(currentCount: Int): Boolean {
        val tier = subscription.first().tier
        val cap = if (tier == SubscriptionTier.Premium || tier == SubscriptionTier.PremiumPlus ||
            tier == SubscriptionTier.Trial || tier == SubscriptionTier.Grace
        ) 5 else 1
        return currentCount >= cap
    }

    private object Keys {
        val tier = stringPreferencesKey("tier")
        val trialDays = intPreferencesKey("trial_days")
        val sku = stringPreferencesKey("sku")
        val period = stringPreferencesKey("period")
        /**
         * Stored as a string and compared with "true", so any other value counts as unused.
         */
        val trialUsed = stringPreferencesKey("trial_used")
        val practiceDay = stringPreferencesKey("practice_day")
        val practiceSeconds = intPreferencesKey("practice_seconds")
        val nextCharge = longPreferencesKey("next_charge")
    }

    companion object {
        /**
         * 600 seconds, which is ten minutes.
         */
        const val FREE_DAILY_SECONDS = 10 * 60
    }
}
