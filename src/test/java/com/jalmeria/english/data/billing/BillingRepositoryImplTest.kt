/*
 * Robolectric test of BillingRepositoryImpl wired to a real PlayBillingClient while no billing
 * service is available.
 */
package com.jalmeria.english.data.billing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.domain.billing.SubscriptionTier
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** There is no Play Store here: the billing service can't be reached, so nothing is granted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun trialSubscribeAndRestoreFailAndTheUserStaysFree() = runBlocking {
        // The repository gets the real client, so each call tries the service that can't be
        // reached.
        val billing = BillingRepositoryImpl(context, PlayBillingClient(context))

        // Both plan ids fail the same way, and so does restore.
        assertTrue(billing.startTrialOrSubscribe("month").isFailure)
        assertTrue(billing.startTrialOrSubscribe("year").isFailure)
        assertTrue(billing.restore().isFailure)

        // first() takes the current subscription value; trialUsed staying false shows that a
        // failed trial attempt doesn't mark the trial as used.
        val state = billing.subscription.first()
        assertEquals(SubscriptionTier.Free, state.tier)
        assertFalse(state.trialUsed)
    }
}
