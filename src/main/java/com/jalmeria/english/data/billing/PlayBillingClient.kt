package com.jalmeria.english.data.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Google Play Billing connection. Where Play's billing service can't be reached, connect()
 * throws, so nothing that depends on it is granted.
 */
@Singleton
class PlayBillingClient @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val client: BillingClient by lazy {
        BillingClient.newBuilder(context)
            // No purchase flow is launched from here, so there are no purchase updates to take.
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /** Connects to Play's billing service; throws IllegalStateException when it is unavailable. */
    suspend fun connect() {
        if (client.isReady) return
        val result = suspendCancellableCoroutine<BillingResult> { cont ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (cont.isActive) cont.resume(result)
                }

                override fun onBillingServiceDisconnected() {
                    if (cont.isActive) {
                        cont.resume(
                            BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                                .setDebugMessage("Billing service disconnected")
                                .build(),
                        )
                    }
                }
            })
        }
        check(result.responseCode == BillingClient.BillingResponseCode.OK) {
            "Google Play billing unavailable (${result.responseCode}): ${result.debugMessage}"
        }
    }

    /** True when Play holds a completed subscription purchase of the product [token]. */
    suspend fun validatePurchaseStub(token: String): Boolean {
        connect()
        val purchases = suspendCancellableCoroutine<List<Purchase>> { cont ->
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            ) { result, list ->
                if (cont.isActive) {
                    cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
                }
            }
        }
        return purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && token in it.products }
    }
}
