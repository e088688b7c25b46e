// Stand-in for the Play Billing Library's Kotlin extensions (com.android.billingclient:billing-ktx):
// not the real library; querySkuDetails waits for BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
	val deferred = CompletableDeferred<SkuDetailsResult>()
	querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
		deferred.complete(SkuDetailsResult(billingResult, skuDetailsList))
	}
	return deferred.await()
}
