/*
 * Extension properties on View, not on the fragment, so they search below whichever root they are
 * called on, including an inflated details layout that has no parent yet. Each read repeats
 * findViewById.
 */
package kotlinx.android.synthetic.main.fragment_dream_details.view

import android.view.View
import android.widget.TextView
import com.brarelin.babydreamtracker.R

// The views of fragment_dream_details that DreamDetailsFragment reads from its root view.
val View.startDateContainer: View get() = findViewById(R.id.startDateContainer)
val View.finishDateContainer: View get() = findViewById(R.id.finishDateContainer)
val View.startDateText: TextView get() = findViewById(R.id.startDateText)
val View.finishDateText: TextView get() = findViewById(R.id.finishDateText)
val View.dateText: TextView get() = findViewById(R.id.dateText)
val View.durationText: TextView get() = findViewById(R.id.durationText)
val View.dayCountText: TextView get() = findViewById(R.id.dayCountText)
