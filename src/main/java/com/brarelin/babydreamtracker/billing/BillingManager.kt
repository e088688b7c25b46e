/*
 * Wraps a Google Play BillingClient so callers can load one in-app product's details, launch its
 * purchase flow, consume purchases and list owned purchases, with results delivered through
 * LiveData holding a Result. init must run first, because the other methods use the client it
 * builds and their safe calls skip the work when it is null. getSkuList and getPurchases each open
 * a connection and share one attempt counter that limits retries after disconnects. Purchase
 * updates go to the listener given to init, while consume results go to the listener passed to
 * each handlePurchase call.
 */
package com.brarelin.babydreamtracker.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.brarelin.babydreamtracker.base.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingManager {
    /**
     * Never reset, so it counts calls to getSkuList and getPurchases together with their retries.
     * Example: the first getSkuList sets it to 1, a disconnect retries at 2, another retries at 3,
     * and a third disconnect then reports an error.
     */
    private var currentAttemptConnection = 0
    private val attemptConnectionCount = 3
    private var billingClient: BillingClient? = null

    fun init(
        activity: Activity,
        purchasesUpdatedListener: (BillingResult, MutableList<Purchase>?) -> Unit
    ) {
        // Replaces any earlier client, and the listener only forwards each purchase update with
        // its result.
        billingClient = BillingClient.newBuilder(activity)
            .setListener { billingResult, purchases ->
                purchasesUpdatedListener(billingResult, purchases)
            }
            .enablePendingPurchases()
            .build()
    }

    fun getSkuList(): MutableLiveData<Result<MutableList<SkuDetails>?>> {
        currentAttemptConnection++
        val skuListResult = MutableLiveData<Result<MutableList<SkuDetails>?>>()
        val result = Result<MutableList<SkuDetails>?>()
        // The LiveData is returned before setup finishes, so observers get their value later from
        // one of these callbacks.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // querySkuDetails is a suspend extension and needs a coroutine; running on
                    // Main lets the LiveData value be set directly.
                    CoroutineScope(Dispatchers.Main).launch {
                        val skuList = ArrayList<String>()
                        skuList.add(SKU_ONE_TIME_PRODUCT)
                        val params = SkuDetailsParams.newBuilder()
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                        val skuDetailsResult = billingClient?.querySkuDetails(params.build())
                        // A null details list leaves data null with no error set.
                        result.data = skuDetailsResult?.skuDetailsList?.toMutableList()
                        skuListResult.value = result
                    }
                } else {
                    result.error = Exception("Some error with SKU loading")
                    skuListResult.value = result
                }
            }

            // Retries go through getSkuList again, which raises the shared counter each time.
            override fun onBillingServiceDisconnected() {
                // Retry until the attempt limit is reached
                if (currentAttemptConnection < attemptConnectionCount) {
                    getSkuList()
                } else {
                    result.error = Exception("Some error with Billing Service Connection")
                    skuListResult.value = result
                }
            }


        })
        return skuListResult
    }

    fun doPurchase(activity: Activity, skuDetails: SkuDetails): MutableLiveData<Result<Int?>> {
        val purchaseResult = MutableLiveData<Result<Int?>>()
        val result = Result<Int?>()
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // This code only reports whether the flow started; the purchase outcome arrives in the
        // listener given to init, and a null client yields null data.
        val billingResultCode = billingClient?.launchBillingFlow(activity, params)?.responseCode
        result.data = billingResultCode
        purchaseResult.value = result
        return purchaseResult
    }

    fun handlePurchase(
        activity: Activity,
        purchase: Purchase,
        consumeRespondListener: (BillingResult, String) -> Unit
    ) {
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                .build()
        // Without a client, one is built with a listener that ignores purchase updates, so the
        // consume can still run.
        if (billingClient != null) {
            billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
                consumeRespondListener(
                    billingResult,
                    outToken
                )
            }
        } else {
            init(activity) { _, _ -> }
            billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
                consumeRespondListener(
                    billingResult,
                    outToken
                )
            }
        }
    }

    fun getPurchases(): MutableLiveData<Result<MutableList<Purchase>?>> {
        currentAttemptConnection++
        val purchaseResult =
            MutableLiveData<Result<MutableList<Purchase>?>>()
        val result = Result<MutableList<Purchase>?>()
        // The same connect-and-retry pattern as getSkuList, sharing the same counter.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The result is read directly in the setup callback, with no coroutine.
                    val skuDetailsResult =
                        billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
                    // Logs the purchase list at error level, or "empty" when the result or its
                    // list is null.
                    Log.e("queryPurchases", skuDetailsResult?.purchasesList?.toString() ?: "empty")
                    // A null or empty list is reported as an error, not as empty data.
                    if (skuDetailsResult?.purchasesList.isNullOrEmpty()){
                        result.error = Exception("purchasesList is empty")
                        purchaseResult.value = result
                    } else {
                        result.data = skuDetailsResult?.purchasesList
                        purchaseResult.value = result
                    }

                } else {
                    result.error = Exception("Some error with SKU loading")
                    purchaseResult.value = result
                }
            }

            override fun onBillingServiceDisconnected() {
                // Retry until the attempt limit is reached
                if (currentAttemptConnection < attemptConnectionCount) {
                    getPurchases()
                } else {
                    result.error = Exception("Some error with Billing Service Connection")
                    purchaseResult.value = result
                }
            }


        })
        return purchaseResult
    }

    companion object {
        /**
         * The only product id requested by getSkuList, queried as an in-app item.
         */
        const val SKU_ONE_TIME_PRODUCT = "sku_babytimer_pro"
    }
}
