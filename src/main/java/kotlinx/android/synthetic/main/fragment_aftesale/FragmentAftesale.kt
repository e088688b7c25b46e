/*
 * Fragment extension properties that resolve fragment_aftesale views through requireView(), so
 * every read searches the fragment's current view. Reading one before the view is created or after
 * it is destroyed throws IllegalStateException from requireView instead of returning null.
 */
package kotlinx.android.synthetic.main.fragment_aftesale

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brarelin.babydreamtracker.R
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.chip.ChipGroup

// The views of fragment_aftesale that AfterSaleFragment reads, looked up in the fragment's view.
val Fragment.averageContainer: View get() = requireView().findViewById(R.id.averageContainer)
val Fragment.longestContainer: View get() = requireView().findViewById(R.id.longestContainer)
val Fragment.countContainer: View get() = requireView().findViewById(R.id.countContainer)
val Fragment.proportionContainer: View get() = requireView().findViewById(R.id.proportionContainer)
/**
 * Each read is a fresh lookup, so after the view is re-created a caller gets the new group, not
 * one held from before.
 */
val Fragment.categoriesChipGroup: ChipGroup get() = requireView().findViewById(R.id.categoriesChipGroup)
val Fragment.backButton: View get() = requireView().findViewById(R.id.backButton)
val Fragment.proportionSleepText: TextView get() = requireView().findViewById(R.id.proportionSleepText)
val Fragment.avSleepText: TextView get() = requireView().findViewById(R.id.avSleepText)
val Fragment.countSleepText: TextView get() = requireView().findViewById(R.id.countSleepText)
val Fragment.longestSleepText: TextView get() = requireView().findViewById(R.id.longestSleepText)
val Fragment.chart: CombinedChart get() = requireView().findViewById(R.id.chart)
