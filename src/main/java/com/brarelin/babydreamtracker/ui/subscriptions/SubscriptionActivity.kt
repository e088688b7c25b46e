/*
 * Hosts the subscription flow in one container, showing a pre-sale or after-sale fragment chosen
 * by the IS_PRO_VERSION launch extra. getIntent builds that launch intent, and finishWithResult
 * returns the pro flag under the same key, which SubsContractResult reads. showAfterSaleFragment
 * is public and can replace the pre-sale fragment in place.
 */
package com.brarelin.babydreamtracker.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment

class SubscriptionActivity : AppCompatActivity() {

    companion object {
        /**
         * This key is shared by the launch intent and the result intent, so renaming it changes
         * both directions.
         */
        const val IS_PRO_VERSION = "IS_PRO_VERSION"

        fun getIntent(context: Context, isProVersion: Boolean = false): Intent {
            return Intent(context, SubscriptionActivity::class.java).apply {
                putExtra(IS_PRO_VERSION, isProVersion)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        // A missing intent or extra falls back to the pre-sale screen.
        if (intent?.getBooleanExtra(IS_PRO_VERSION, false) == true) {
            showAfterSaleFragment()
        } else {
            showPreSaleFragment()
        }
    }

    private fun showPreSaleFragment() {
        val fragment = PreSaleFragment.newInstance()
        // replace swaps out whatever fragment is in R.id.container, so switching screens leaves
        // only one fragment there.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.container, fragment, "PreSaleFragment")
            .commit()
    }

    fun showAfterSaleFragment() {
        val fragment = AfterSaleFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.container, fragment, "AfterSaleFragment")
            .commit()
    }

    // 提供一个方法来结束 Activity 并返回结果
    fun finishWithResult(isPro: Boolean) {
        val resultIntent = Intent().apply {
            putExtra(IS_PRO_VERSION, isPro)
        }
        // The result must be set before finish() so that it reaches the caller.
        setResult(RESULT_OK, resultIntent)
        finish()

    }
}
