/*
 * Declares reading and saving a billing Purchase keyed by an Android ID, each observed as LiveData
 * of Result.
 */
package com.brarelin.babydreamtracker.repositories

import androidx.lifecycle.LiveData

import com.android.billingclient.api.Purchase
import com.brarelin.babydreamtracker.base.Result

interface PurchasesRepository {

    fun getPurchases(androidId: String): LiveData<Result<Purchase>>
    fun savePurchases(purchase: Purchase, androidId: String): LiveData<Result<Boolean>>
}
