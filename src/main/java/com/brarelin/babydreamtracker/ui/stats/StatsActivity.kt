/*
 * Hosts the statistics screen: onCreate sets the layout, then places a new StatsFragment into the
 * container view with slide animations.
 */
package com.brarelin.babydreamtracker.ui.stats

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brarelin.babydreamtracker.R

class StatsActivity : AppCompatActivity() {

    companion object {
        const val IS_PRO_VERSION = "IS_PRO_VERSION"

        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun getIntent(context: Context) =
            Intent(context, StatsActivity::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)

        // Must follow setContentView, since the transaction targets the container view from that
        // layout.
        showStatsFragment()
    }

    private fun showStatsFragment() {
        val fragment = StatsFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.container, fragment, "StatsFragment")
            .commit()


    }

}
