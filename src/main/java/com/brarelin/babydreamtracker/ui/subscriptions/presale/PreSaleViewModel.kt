/*
 * Holds the billing manager and the fetched product list for the presale screen, and forwards
 * purchase saving to the purchases repository. getSkuList must be called before any purchase,
 * because it initialises the billing manager with the activity and listener before returning its
 * product-details LiveData. The nested factory builds the view model from injected dependencies.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.presale

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.billing.BillingManager
import com.brarelin.babydreamtracker.repositories.DreamRepository
import com.brarelin.babydreamtracker.repositories.PurchasesRepository
import javax.inject.Inject

class PreSaleViewModel(val app: Application, var dreamRepository: DreamRepository, var purchasesRepository: PurchasesRepository): ObservableAndroidViewModel(app) {

    /**
     * Stays null until the fragment stores a non-empty fetched list; the purchase click handlers
     * read element 0.
     */
    var skuList: MutableList<SkuDetails>? = null

    /**
     * Each view model creates its own manager, which lives as long as the view model does.
     */
    var billingManager: BillingManager = BillingManager()

    fun getSkuList(activity: Activity, purchasesUpdatedListener: (BillingResult, MutableList<Purchase>?) ->
    Unit): MutableLiveData<Result<MutableList<SkuDetails>?>> {
        billingManager.init(activity, purchasesUpdatedListener)
        return billingManager.getSkuList()
    }

    fun savePurchaseById(purchase: Purchase, id: String): LiveData<Result<Boolean>> =
        purchasesRepository.savePurchases(purchase, id)

    class Factory
    @Inject constructor(var application: Application, var dreamRepository: DreamRepository,
                        var purchasesRepository: PurchasesRepository
    ) :
        ViewModelProvider.Factory {
        // Returns a PreSaleViewModel whatever modelClass is, so the unchecked cast holds only when
        // that class is requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PreSaleViewModel(application, dreamRepository,
                purchasesRepository) as T
        }
    }
}
