/*
 * Wraps SubscriptionActivity for the Activity Result API: the Boolean input picks which screen
 * opens, and the Boolean output is the pro flag sent back.
 */
package com.brarelin.babydreamtracker.ui.subscriptions

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SubsContractResult : ActivityResultContract<Boolean, Boolean>() {

    override fun createIntent(context: Context, isPro: Boolean): Intent {
        return SubscriptionActivity.getIntent(context, isPro)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancel, back press or missing extra all yield false.
        return resultCode == Activity.RESULT_OK && intent != null &&
                intent.getBooleanExtra(SubscriptionActivity.IS_PRO_VERSION, false)
    }

}
