/*
 * Runs the main screen, which starts and stops a sleep timer and a sound player and shows the most
 * recent sleep. Each player runs in its own service that is both started and bound. The sleep
 * button starts TimeService and records the dream through the view model. Once the connection is
 * made, the activity registers itself for time ticks, switches to the sleeping view and maybe
 * loads an ad. Waking unbinds and stops the service, saves the dream and opens its details. Bound
 * state is kept in the view-model flags, and binding registration in two private flags. onStart
 * reattaches to services that are already running, and onResume and onPause start and stop a
 * refresh that runs once a minute.
 */
package com.brarelin.babydreamtracker.ui.main

import android.animation.Animator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.ui.dreams.DreamsActivity
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity
import com.brarelin.babydreamtracker.ui.stats.StatsActivity
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Date
import javax.inject.Inject

/**
 * Implements TimeService.TimeUpdateListener so the timer service can push each tick to
 * onTimeUpdate once the timer connection sets it as the listener.
 */
class MainActivity : AppCompatActivity(), LifecycleOwner, TimeService.TimeUpdateListener {

    /**
     * Assigned in onCreate after injection; the connection callbacks and click handlers all read
     * it, so it must exist before onStart binds the services.
     */
    lateinit var viewModel: MainViewModel

    /**
     * Filled by AndroidInjection.inject in onCreate, which has to run before ViewModelProvider
     * uses the factory.
     */
    @Inject
    lateinit var vmFactory: MainViewModel.Factory
    /**
     * Assigned only in mConnection.onServiceConnected, so it is uninitialized until a timer
     * binding connects.
     */
    lateinit var timeService: TimeService
    /**
     * Assigned only when soundConnection connects; stopSound checks isInitialized before using it.
     */
    lateinit var soundService: SoundService
    /**
     * Bound to the main looper, so the posted refresh runs on the UI thread and can touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    // Reloads the dream info and reschedules itself every minute.
    val autoUpdateDreamRunnable = object : Runnable {
        override fun run() {
            Log.e("autoUpdateDreamRunnable", "autoUpdateDreamRunnable")
            initDreams()
            // Reposts itself with the same delay, so the chain only ends when onPause removes the
            // callback.
            handler.postDelayed(this, 60_000)
        }
    }

    /**
     * Used both by onStart's bind with flag 0, which attaches only to a running service, and by
     * startSleeping's bind with BIND_AUTO_CREATE.
     */
    private var mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.e("onServiceConnected", "onServiceConnected")
            val binder = service as TimeService.LocalBinder
            timeService = binder.service
            // Without this listener the service would run but the timer text would never change.
            timeService.timeUpdateListener = this@MainActivity
            viewModel.isTimerBound = true
            showSleepView()
            // Each timer connection counts once toward the launch counter that loadAd keeps.
            loadAd()
        }

        // The system calls this only when a bound connection is lost, not on unbindService, so
        // only the flag is cleared here.
        override fun onServiceDisconnected(arg0: ComponentName) {
            Log.e("onServiceDisconnected", "onServiceDisconnected")
            viewModel.isTimerBound = false
        }
    }
    private var soundConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.e("onServiceConnected", "onServiceConnected")
            val binder = service as SoundService.LocalBinder
            soundService = binder.getService()
            viewModel.isSoundBound = true
            // Only the play button changes here; no ad is loaded for sound connections.
            showSoundPlayingView()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Log.e("onServiceDisconnected", "onServiceDisconnected")
            viewModel.isSoundBound = false
        }
    }

    /**
     * setContentView must come before initViews because the synthetic view properties look up the
     * inflated layout. The listeners read viewModel only when clicked, so creating it afterwards
     * is enough.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_main)
        initViews()

        viewModel = ViewModelProvider(this, vmFactory).get(MainViewModel::class.java)

        initDreams()
        Log.e("Profile", viewModel.profile.toString())
    }

    private fun initDreams() {
        viewModel.initLastAndCurrentDreams().observe(this, { result ->
            result?.data?.let {
                Log.e("lastDreamLiveData", it.toString())
                showLastDreamInfo(it)
            }
            // Resumes an unfinished dream. If it started at 10:00 and the screen opens at 10:30,
            // the date is more than 1000 ms in the past, so the timer service restarts from 10:00
            // and shows 30 minutes.
            if (viewModel.currentDream.startDate != null
                && System.currentTimeMillis() - viewModel.currentDream.startDate!!.time > 1000
            ) {
                Log.e("initDreams", "finishDate null")
                startSleeping(viewModel.currentDream.startDate)
            }

            result?.error?.printStackTrace()
        })
    }


    fun startLastDreamAutoUpdate() {
        handler.postDelayed(autoUpdateDreamRunnable, 1000)
    }

    /**
     * When the current dream is finished, shows the length of the given dream and the time from
     * its finishDate to now; otherwise shows the "now sleeping" text. A null dream is passed on to
     * MetricsUtils as is.
     */
    private fun showLastDreamInfo(it: Dream?) {
        if (viewModel.isCurrentDreamFinished()) {
            lastSleepDuration.text =
                getString(R.string.duration_last_sleep) + ": " + MetricsUtils.getHumanReadableDuration(it, this)
            lastSleepTitle.text = MetricsUtils.getBabyActiveDuration(it?.finishDate, Date(), this)
        } else {
            lastSleepTitle.text = getString(R.string.now_sleeping)
        }
        // Brings the container to full opacity and its resting position over 500 ms; the listener
        // does nothing.
        lastSleepContainer.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {

                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {

                }
            })
            .start()
    }

    private fun initViews() {
        sleepButton.setOnClickListener {
            // Uses the timer binding as the sleeping state. Waking stops any playing sound first,
            // then ends the timer, then resets the view.
            if (viewModel.isTimerBound) {
                stopSound()
                showSoundStoppingView()
                finishSleeping()
                showWakeUpView()
            } else {
                startSleeping()
            }
        }
        playSoundButton.setOnClickListener {
            if (viewModel.isSoundBound) {
                stopSound()
                showSoundStoppingView()
            } else {
                // The sound resource id comes from the view model's selection.
                playSound(viewModel.getSelectedSound())
            }
        }
        lastSleepContainer.setOnClickListener {
            initDreams()
        }
        dreamsButton.setOnClickListener {
            startActivity(DreamsActivity.getIntent(this, viewModel.isProVersion))
        }
        statButton.setOnClickListener {
            startActivity(StatsActivity.getIntent(this))
        }
        settingsButton.setOnClickListener {
            startActivity(SettingsActivity.getIntent(this, viewModel.isProVersion))
        }
    }

    private fun showSoundStoppingView() {
        playSoundButton.setIconResource(R.drawable.ic_play)
        playSoundButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
    }

    override fun onResume() {
        super.onResume()
        // Hides the ad once the purchase check reports pro; the billing callback is empty, so only
        // the observed result matters.
        viewModel.isProVersion(this) { billingResult, s -> }.observe(this, { result ->
            result?.data?.let { isPro ->
                Log.e("MainActivity isPro", isPro.toString())
                if (isPro) {
                    adView.visibility = View.INVISIBLE
                }
            }

            result?.error?.printStackTrace()
        })
        // The first refresh runs one second after resume and then once a minute.
        startLastDreamAutoUpdate()

    }

    override fun onPause() {
        super.onPause()
        try {
            handler.removeCallbacks(autoUpdateDreamRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAd() {
        // Reads the stored count with a default of 0, adds one and writes it back; the first call
        // ever stores 1.
        val count: Int = Hawk.get<Int>("APP_LAUNCH_COUNT", 0).plus(1)
        Hawk.put(
            "APP_LAUNCH_COUNT",
            count
        )
        Log.e("loadAd", "${Hawk.get<Int>("APP_LAUNCH_COUNT", 0)} ")

        adView?.let {
            // Ads are shown only to non-pro users once the counter is above 10, which means from
            // the 11th call on. The built request is kept in the view model and reused.
            if (!viewModel.isProVersion && Hawk.get<Int>("APP_LAUNCH_COUNT", 0) as Int > 10) {
                if (viewModel.adRequest == null) {
                    Log.e("adRequest", "new request")
                    viewModel.adRequest = AdRequest.Builder().build()
                }
                adView.loadAd(viewModel.adRequest)
                adView.visibility = View.VISIBLE
            } else {
                adView.visibility = View.INVISIBLE
            }

        }
    }

    private fun finishSleeping() {
        // Unbinds only if a connection is live, then stops the service. The view model saves the
        // dream; when it succeeds, the details dialog opens, the current dream is cleared and the
        // timer text is reset.
        if (viewModel.isTimerBound) {
            unbindService(mConnection)
            isTimerRegistered = false
        }
        viewModel.isTimerBound = false
        timeService.stop()
        viewModel.finishSleeping().observe(this, { result ->
            result?.data?.let { dream ->
                Log.e("finishSleeping", dream.toString())
                openDream(dream)
                viewModel.clearDream()
                timerText.text = getString(R.string.default_timer)
                showLastDreamInfo(dream)
            }

            result?.error?.printStackTrace()
        })
    }

    private fun openDream(dream: Dream) {
        // Shows the saved dream in a dialog fragment under the tag "DreamDetailsFragment".
        DreamDetailsFragment.newInstance(dream, viewModel.isProVersion).show(supportFragmentManager, "DreamDetailsFragment")
    }

    private fun stopSound() {
        // Unbinding alone would not end a service that was also started with startService, so the
        // service is told to stop as well.
        if (viewModel.isSoundBound) {
            unbindService(soundConnection)
            isSoundRegistered = false
        }
        viewModel.isSoundBound = false
        if (this::soundService.isInitialized) {
            soundService.stop()
        }
    }


    /**
     * Slides the animation view down 200 px while fading it out, swaps in the sleeping animation
     * when the fade ends, then brings it back. When withAnimation is false, the animation is
     * swapped at once.
     */
    private fun showSleepView(withAnimation: Boolean = true) {
        Log.e("showSleepView", "showSleepView")
        sleepButton.text = getString(R.string.wake_up)
        sleepButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary_normal))
        if (withAnimation) {
            animationView.animate()
                .alpha(0f)
                .translationY(200f)
                .setDuration(500).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        animationView.setAnimation(R.raw.baby_anim)
                        animationView.playAnimation()
                        animationView.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(500).setListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(p0: Animator?) {
                                }

                                override fun onAnimationEnd(p0: Animator?) {

                                }

                                override fun onAnimationCancel(p0: Animator?) {

                                }

                                override fun onAnimationStart(p0: Animator?) {

                                }
                            })
                            .start()
                    }

                    override fun onAnimationCancel(p0: Animator?) {

                    }

                    override fun onAnimationStart(p0: Animator?) {

                    }
                })
                .start()
        } else {
            animationView.setAnimation(R.raw.baby_anim)
            animationView.playAnimation()
        }
    }

    /**
     * Same two-step fade as showSleepView, but it shows the stand-up animation.
     */
    private fun showWakeUpView(withAnimation: Boolean = true) {
        sleepButton.text = getString(R.string.sleep)
        sleepButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
        if (withAnimation) {
            animationView.animate()
                .alpha(0f)
                .translationY(200f)
                .setDuration(500).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        animationView.setAnimation(R.raw.baby_stantup)
                        animationView.playAnimation()

                        animationView.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(500).setListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(p0: Animator?) {
                                }

                                override fun onAnimationEnd(p0: Animator?) {

                                }

                                override fun onAnimationCancel(p0: Animator?) {

                                }

                                override fun onAnimationStart(p0: Animator?) {

                                }
                            })
                            .start()
                    }

                    override fun onAnimationCancel(p0: Animator?) {

                    }

                    override fun onAnimationStart(p0: Animator?) {

                    }
                })
                .start()
        } else {
            animationView.setAnimation(R.raw.baby_stantup)
            animationView.playAnimation()
        }
    }

    private fun showSoundPlayingView() {
        playSoundButton.setIconResource(R.drawable.ic_pause)
        playSoundButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary_normal))
    }

    /**
     * The service is started as well as bound, so it keeps running after the activity unbinds.
     * dateFrom travels as a Serializable extra under "DEFAULT_TIMER_TAG". After the view model
     * records the start, the last finished dream is shown again.
     */
    private fun startSleeping(dateFrom: Date? = null) {
        val intent = Intent(this@MainActivity, TimeService::class.java)
        if (dateFrom != null) {
            intent.putExtra("DEFAULT_TIMER_TAG", dateFrom)
        }
        startService(intent)
        bindService(intent, mConnection, BIND_AUTO_CREATE)
        isTimerRegistered = true

        viewModel.startSleeping(dateFrom).observe(this, { result ->
            result?.data?.let { dream ->
                Log.e("startSleeping", dream.toString())
                showLastDreamInfo(viewModel.lastFinishedDream)

            }

            result?.error?.printStackTrace()
        })
    }

    /**
     * Started and bound like the timer; the resource id is passed as an Int extra under
     * "SOUND_TAG".
     */
    private fun playSound(soundRes: Int) {
        val intent = Intent(this@MainActivity, SoundService::class.java)
        intent.putExtra("SOUND_TAG", soundRes)
        startService(intent)
        bindService(intent, soundConnection, BIND_AUTO_CREATE)
        isSoundRegistered = true
    }

    // Set by each bindService and cleared by unbindService: a binding stays registered until it is
    // unbound, even while no service runs to connect it.
    private var isTimerRegistered = false
    private var isSoundRegistered = false

    /**
     * Binding with flag 0 creates nothing. It connects only if a timer or sound was already
     * running, for example after the activity was recreated, and the connection callbacks then
     * restore the views.
     */
    override fun onStart() {
        super.onStart()
        val intent = Intent(this, TimeService::class.java)
        bindService(intent, mConnection, 0)
        val soundIntent = Intent(this, SoundService::class.java)
        bindService(soundIntent, soundConnection, 0)
        isTimerRegistered = true
        isSoundRegistered = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // An activity that is still bound when destroyed would leak its connection, so both
        // services are unbound here, also when onStart's binding never connected.
        if (isTimerRegistered) {
            unbindService(mConnection)
            viewModel.isTimerBound = false
        }

        if (isSoundRegistered) {
            unbindService(soundConnection)
            viewModel.isSoundBound = false

        }
    }

    /**
     * Called by TimeService on each tick; the text shows the time between the two dates.
     */
    override fun onTimeUpdate(startTime: Date?, currentTime: Date?) {
        timerText.text = MetricsUtils.getDuration(startTime, currentTime)
    }

    companion object {
        /**
         * Builds an explicit intent with no extras for opening this screen.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

    }
}
