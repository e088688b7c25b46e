/*
 * Hosts the settings screen and keeps its Pro-status UI in step with the view model's isProMode
 * LiveData. The starting intent seeds that value, and the subscription result and the sounds
 * sheet's listener change it later; each change swaps which of the two Pro containers is visible.
 * Other rows open the sleep-standards screen, the birthday editor, a store page and an email app,
 * passing the first baby's birth date where needed.
 */
package com.brarelin.babydreamtracker.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.ui.birthday.BirthContractResult
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment
import com.brarelin.babydreamtracker.ui.subscriptions.SubsContractResult
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_settings.*
import javax.inject.Inject

class SettingsActivity : AppCompatActivity() {

    companion object {

        const val TAG = "SettingsActivity"
        const val IS_PRO_VERSION = "IS_PRO_VERSION"

        /**
         * Callers build the launch intent here so the flag travels under IS_PRO_VERSION; leaving
         * out the argument starts the screen in non-Pro mode.
         */
        fun getIntent(context: Context, isProVersion: Boolean = false): Intent = Intent(
            context,
            SettingsActivity::class.java
        ).putExtra(IS_PRO_VERSION, isProVersion)
    }

    @Inject
    lateinit var vmFactory: SettingsViewModel.Factory

    lateinit var viewModel: SettingsViewModel

    /**
     * Launchers are registered as property initializers, before the activity starts, as the
     * activity-result API requires. The subscription result goes straight into isProMode, so the
     * observer redraws the containers.
     */
    val subsActivityLauncher = registerForActivityResult(SubsContractResult()) {
        Log.e(TAG, it.toString())
        viewModel.isProMode.value = it
    }

    /**
     * The returned value is ignored; the screen's return alone triggers a profile reload from
     * storage.
     */
    val birthActivityLauncher = registerForActivityResult(BirthContractResult()) {
        viewModel.updateProfile()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the ViewModelProvider call, because reading the lateinit
        // vmFactory first would throw.
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_settings)
        viewModel = ViewModelProvider(this, vmFactory).get(SettingsViewModel::class.java)
        // The observer is attached before the value is set, and LiveData delivers that value once
        // the activity is started, so the containers match the initial mode.
        viewModel.isProMode.observe(this) {
            if (it) {
                proDisabledContainer.visibility = View.GONE
                proEnabledContainer.visibility = View.VISIBLE
            } else {
                proDisabledContainer.visibility = View.VISIBLE
                proEnabledContainer.visibility = View.GONE
            }
        }
        // This runs on every onCreate, including recreation, so isProMode restarts from the intent
        // extra each time.
        viewModel.isProMode.value = intent.getBooleanExtra(IS_PRO_VERSION, false)
        proDisabledContainer.setOnClickListener {

            // A value that was never set counts as non-Pro.
            subsActivityLauncher.launch(viewModel.isProMode.value ?: false)
        }
        proEnabledContainer.setOnClickListener { ProInfoFragment.newInstance().show(supportFragmentManager, ProInfoFragment.TAG) }

        itemContact.setOnClickListener { sendEmail() }
        itemRate.setOnClickListener { rateApp() }
        backButton.setOnClickListener { finish() }
        itemSounds.setOnClickListener {
            // The qualified this is needed because inside apply the receiver is the fragment, not
            // the activity.
            SoundsFragment.newInstance(viewModel.isProMode.value ?: false)
                .apply {
                    isProEnabledListener = {
                        this@SettingsActivity.viewModel.isProMode.value = true
                    }
                }
                .show(supportFragmentManager, "SoundsFragment")
        }

        itemSleepStandards.setOnClickListener { SleepStandardsActivity.getIntent(this, viewModel.getBabyBirth()).let { startActivity(it) } }
        babyButton.setOnClickListener { birthActivityLauncher.launch(bundleOf("DATE" to viewModel.getBabyBirth(), "FLOW" to BirthdayActivity.Flow.SETTINGS_FLOW)) }

    }

    /**
     * Tries the store app's market URI first and, if no activity can handle it, opens the same
     * listing's web page instead.
     */
    private fun rateApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.brarelin.babydreamtracker")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.brarelin.babydreamtracker")
                )
            )
        }

    }

    /**
     * Builds a mailto composer with the app name as subject, adding the Pro label when isProMode
     * is true; any failure, such as no mail app, is only printed.
     */
    private fun sendEmail() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            intent.putExtra(
                Intent.EXTRA_SUBJECT, if (viewModel.isProMode.value == true)
                    "${getString(R.string.app_name)} (${getString(R.string.pro)})"
                else
                    getString(R.string.app_name)
            )

            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


}
