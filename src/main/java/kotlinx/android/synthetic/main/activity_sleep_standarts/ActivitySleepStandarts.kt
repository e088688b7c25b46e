/*
 * Looks up the activity_sleep_standarts list and back button by id on every read, with no caching.
 */
package kotlinx.android.synthetic.main.activity_sleep_standarts

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R

// The views of activity_sleep_standarts that SleepStandardsActivity reads.
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.backButton: View get() = findViewById(R.id.backButton)
