/*
 * Stores and reads a billing Purchase in the Firestore collection "purchases", keyed by the
 * caller's androidId. Each method returns a new LiveData at once and fills it later from a
 * Firestore task listener with one Result holding either data or an error, so observers see
 * nothing until the task finishes.
 */
package com.brarelin.babydreamtracker.repositories

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.AppDatabase
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchasesRepositoryImpl @Inject constructor(
  var database: AppDatabase,
  var context: Context
) : PurchasesRepository {

  /**
   * Writes the whole purchase object as the document, replacing any earlier one for the same
   * androidId; success posts data = true, failure posts the exception.
   */
  override fun savePurchases(purchase: Purchase, androidId: String): LiveData<Result<Boolean>> {
    return MutableLiveData<Result<Boolean>>().also { resultLivaData ->
      val result = Result<Boolean>()
      CoroutineScope(Dispatchers.Main)
        .launch {
          // The IO context only starts the Firestore task; the listeners are given no executor, so
          // they run on the main thread, where setting value is allowed.
          withContext(Dispatchers.IO) {
            FirebaseFirestore.getInstance().collection("purchases")
              .document(androidId)
              .set(purchase)
              .addOnSuccessListener {
                Log.e("FirebaseFirestore", "success")
                result.data = true
                resultLivaData.value = result
              }
              .addOnFailureListener { e ->
                Log.e("FirebaseFirestore", "Error adding document", e)
                result.error = e
                resultLivaData.value = result
              }

          }
        }
    }
  }

  override fun getPurchases(androidId: String): LiveData<Result<Purchase>> {
    return MutableLiveData<Result<Purchase>>().also { resultLivaData ->
      val result = Result<Purchase>()
      CoroutineScope(Dispatchers.Main)
        .launch {
          withContext(Dispatchers.IO) {
            val db = FirebaseFirestore.getInstance().collection("purchases")
            db.document(androidId)
              .get()
              .addOnSuccessListener { snapshot ->
                val data = snapshot.data
                // A missing document gives null data, which is reported as an error rather than as
                // an empty Purchase.
                if (data == null) {
                  result.error = Exception("Purchase is empty")
                  resultLivaData.value = result
                  return@addOnSuccessListener
                }
                val json = data["originalJson"] as String
                val sku = data["sku"] as String?
                Log.e("purchase fire", json)
                // An absent or null sku falls back to an empty string when the Purchase is rebuilt
                // from its stored JSON.
                result.data = Purchase(json, sku ?: "")
                resultLivaData.value = result
              }
              .addOnFailureListener { e ->
                result.error = e
                resultLivaData.value = result
              }
          }
        }
    }
  }
}
