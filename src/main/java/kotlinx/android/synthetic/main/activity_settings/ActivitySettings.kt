/*
 * Looks up activity_settings views by id on each read, typed only as View, so callers get View
 * methods without a cast.
 */
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import com.brarelin.babydreamtracker.R

// The views of activity_settings that SettingsActivity reads.
val Activity.proDisabledContainer: View get() = findViewById(R.id.proDisabledContainer)
val Activity.proEnabledContainer: View get() = findViewById(R.id.proEnabledContainer)
val Activity.itemContact: View get() = findViewById(R.id.itemContact)
val Activity.itemRate: View get() = findViewById(R.id.itemRate)
/**
 * Also declared in other layout packages with the same id; the import decides which one a file
 * uses.
 */
val Activity.backButton: View get() = findViewById(R.id.backButton)
val Activity.itemSounds: View get() = findViewById(R.id.itemSounds)
val Activity.itemSleepStandards: View get() = findViewById(R.id.itemSleepStandards)
val Activity.babyButton: View get() = findViewById(R.id.babyButton)
