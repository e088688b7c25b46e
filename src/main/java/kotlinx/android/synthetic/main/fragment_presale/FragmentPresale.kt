package kotlinx.android.synthetic.main.fragment_presale

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R

// The views of fragment_presale that PreSaleFragment reads, looked up in the fragment's view.
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.buyButton: TextView get() = requireView().findViewById(R.id.buyButton)
val Fragment.proModeLabel: View get() = requireView().findViewById(R.id.proModeLabel)
