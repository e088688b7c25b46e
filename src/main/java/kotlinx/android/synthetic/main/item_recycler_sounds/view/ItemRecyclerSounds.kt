/*
 * Row lookups on a View, so an adapter can call them on any inflated or recycled
 * item_recycler_sounds row; each read repeats findViewById.
 */
package kotlinx.android.synthetic.main.item_recycler_sounds.view

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.brarelin.babydreamtracker.R

// The views of item_recycler_sounds that SoundsRecyclerAdapter reads from a row view.
val View.soundName: TextView get() = findViewById(R.id.soundName)
val View.selectedButton: RadioButton get() = findViewById(R.id.selectedButton)
val View.itemSounds: View get() = findViewById(R.id.itemSounds)
val View.proLabel: View get() = findViewById(R.id.proLabel)
val View.playButton: ImageView get() = findViewById(R.id.playButton)
