/*
 * Tracks one sleep record for the main screen and moves it through its lifecycle with
 * DreamRepository. startSleeping inserts currentDream, updateSleeping and finishSleeping write its
 * finish date, and clearDream replaces it with a fresh record. Reads return LiveData chained with
 * switchMap, so each repository answer also updates the cached currentDream or lastFinishedDream
 * before the caller sees it. Pro status comes from purchases cached in Hawk under PURCHASES, or
 * else from PurchasesRepository keyed by the device ANDROID_ID.
 */
package com.brarelin.babydreamtracker.ui.main

import android.app.Activity
import android.app.Application
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdRequest
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.models.Profile
import com.brarelin.babydreamtracker.repositories.DreamRepository
import com.brarelin.babydreamtracker.repositories.PurchasesRepository
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class MainViewModel(
    val app: Application,
    var dreamRepository: DreamRepository,
    var purchasesRepository: PurchasesRepository
) : ObservableAndroidViewModel(app) {

    var adRequest: AdRequest? = null
    /**
     * Starts as a new record built from a random UUID string with no dates.
     * initLastAndCurrentDreams swaps in an unfinished record from the database if one exists.
     */
    var currentDream: Dream = UUID.randomUUID().toString().toDream()
    var lastFinishedDream: Dream? = null
    /**
     * Read from Hawk only once, when the view model is constructed.
     */
    var profile: Profile? = Hawk.get("PROFILE")

    var isTimerBound: Boolean = false
    var isSoundBound: Boolean = false
    var isProVersion: Boolean = false

    /**
     * Resumes an unfinished dream, or resets currentDream on error, then switches to
     * fetchLastFinishedDream. The returned LiveData therefore emits the last finished dream, not
     * the unfinished one.
     */
    fun initLastAndCurrentDreams(): LiveData<Result<Dream>> {
        return Transformations.switchMap(dreamRepository.getUnfinishedDream()) {
            it?.data?.let { dream ->
                currentDream = dream
                Log.e("initDream", dream.toString())
            }
            it?.error?.let { error ->
                error.printStackTrace()
                clearDream()
            }
            fetchLastFinishedDream()
        }
    }

    /**
     * Uses the current time as the start when no date is given. The Long result comes from
     * insertDream.
     */
    fun startSleeping(startDate: Date? = null): MutableLiveData<Result<Long>> {
        currentDream.startDate = startDate ?: Date()
        Log.e("startSleeping", currentDream.toString())
        return dreamRepository.insertDream(currentDream)
    }

    /**
     * Marks currentDream finished at the current time and writes it. The update result is only
     * logged. The returned LiveData emits the last finished dream, read again after the write,
     * which also refreshes lastFinishedDream.
     */
    fun finishSleeping(): LiveData<Result<Dream>> {
        currentDream.finishDate = Date()
        currentDream.isFinished = true

        Log.e("finishSleeping", currentDream.toString())

        //Update the record in DB that dream is finished
        return Transformations.switchMap(dreamRepository.updateDream(currentDream)) {
            it?.data?.let { updated ->
                Log.e("finishSleeping", updated.toString())
            }
            it?.error?.let { error ->
                error.printStackTrace()
            }

            fetchLastFinishedDream()
        }
    }

    private fun fetchLastFinishedDream(): LiveData<Result<Dream>> {
        return Transformations.switchMap(dreamRepository.geLastFinishedDream()) {
            it?.data?.let { dream ->
                lastFinishedDream = dream
            }
            it?.error?.let { error ->
                error.printStackTrace()
            }
            // Wrapping the same Result in a new LiveData lets switchMap pass it through unchanged,
            // errors included.
            MutableLiveData(it)
        }
    }

    /**
     * Moves the finish date without setting isFinished, so the stored record stays unfinished.
     */
    fun updateSleeping(currentDate: Date): MutableLiveData<Result<Int>> {
        currentDream.finishDate = currentDate
        return dreamRepository.updateDream(currentDream)
    }

    fun clearDream() {
        currentDream = UUID.randomUUID().toString().toDream()
    }

    /**
     * Emits true at once when Hawk holds a non-empty purchase list. Otherwise the answer arrives
     * later from the repository observer. The same Result instance is reused for every emission.
     */
    fun isProVersion(
        activity: Activity,
        consumeRespondListener: (billingResult: BillingResult?, purchaseToken: String?) -> Unit
    ): MutableLiveData<Result<Boolean>> {
        val returnLiveData = MutableLiveData<Result<Boolean>>()
        val result = Result<Boolean>()

        //1. Check locally saved purchases
        //2. If there are none -> check purchases repo
        //3. Has purchase -> save it locally, set pro version

        val savedPurchases = Hawk.get<List<Purchase?>?>("PURCHASES")
        if (savedPurchases.isNullOrEmpty()) {
            try {
                //Get purchases made from this device
                val account = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

                val purchasesLiveData = purchasesRepository.getPurchases(account)
                // Each data emission caches a one-element list, so later calls take the local
                // branch.
                purchasesLiveData.observeForever {
                    it?.data?.let { purchase ->
                        val purchases = mutableListOf<Purchase?>()
                        purchases.add(purchase)
                        Hawk.put("PURCHASES", purchases)

                        isProVersion = true

                        result.data = true
                        returnLiveData.value = result
                    }
                    it?.error?.let { error ->
                        error.printStackTrace()
                        result.data = false
                        returnLiveData.value = result
                    }
                }
            } catch (e: Exception) {
                // Any exception while starting the query reports false instead of propagating.
                e.printStackTrace()
                result.data = false
                returnLiveData.value = result
            }
        } else {
            isProVersion = true
            result.data = true
            returnLiveData.value = result
        }

        return returnLiveData
    }

    fun getSelectedSound(): Int {
        return Hawk.get("SELECTED_SOUND", R.raw.white_noise)
    }

    /**
     * True only when neither date is set, which holds after clearDream and before startSleeping.
     */
    fun isCurrentDreamFinished(): Boolean = (currentDream.startDate == null) && (currentDream.finishDate == null)

    companion object {
        const val FREE_APP_LAUNCH_COUNT = 10
    }

    class Factory @Inject constructor(
        var application: Application,
        var dreamRepository: DreamRepository,
        var purchasesRepository: PurchasesRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a MainViewModel, so the cast to T holds only when
         * that class is requested.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return MainViewModel(application, dreamRepository, purchasesRepository) as T
        }
    }
}
