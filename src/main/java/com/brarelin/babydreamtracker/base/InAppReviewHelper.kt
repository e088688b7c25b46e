package com.brarelin.babydreamtracker.base

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory

object InAppReviewHelper {

    /**
     * Asks the store for a review flow and launches it when the context is an Activity.
     */
    fun showRateDialog(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && context is Activity) {
                manager.launchReviewFlow(context, request.result)
            }
        }
    }
}
