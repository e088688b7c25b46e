/*
 * Extension properties that look up activity_main views by id each time they are read. The
 * declared type is the cast applied to findViewById's result, so a layout view of another type
 * fails at the read, and nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelin.babydreamtracker.R
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton

// The views of activity_main that MainActivity reads.
val Activity.lastSleepDuration: TextView get() = findViewById(R.id.lastSleepDuration)
val Activity.lastSleepTitle: TextView get() = findViewById(R.id.lastSleepTitle)
val Activity.lastSleepContainer: View get() = findViewById(R.id.lastSleepContainer)
/**
 * MainScreenTest checks the text of sleepButton and the icon and tint of playSoundButton through
 * these getters.
 */
val Activity.sleepButton: MaterialButton get() = findViewById(R.id.sleepButton)
val Activity.playSoundButton: MaterialButton get() = findViewById(R.id.playSoundButton)
val Activity.dreamsButton: View get() = findViewById(R.id.dreamsButton)
val Activity.statButton: View get() = findViewById(R.id.statButton)
val Activity.settingsButton: View get() = findViewById(R.id.settingsButton)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.timerText: TextView get() = findViewById(R.id.timerText)
val Activity.animationView: LottieAnimationView get() = findViewById(R.id.animationView)
