/*
 * Extension properties that look up activity_dreams views by id on every read; nothing is cached,
 * so each one finds a view only while that layout is the activity's content.
 */
package kotlinx.android.synthetic.main.activity_dreams

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R

// The views of activity_dreams that DreamsActivity reads.
val Activity.dreamsRecyclerView: RecyclerView get() = findViewById(R.id.dreamsRecyclerView)
val Activity.emptyText: View get() = findViewById(R.id.emptyText)
val Activity.backButton: View get() = findViewById(R.id.backButton)
val Activity.createButton: View get() = findViewById(R.id.createButton)
