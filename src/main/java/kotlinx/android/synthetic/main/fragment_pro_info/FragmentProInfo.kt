package kotlinx.android.synthetic.main.fragment_pro_info

import android.view.View
import androidx.fragment.app.Fragment
import com.brarelin.babydreamtracker.R

// The view of fragment_pro_info that ProInfoFragment reads, looked up in the fragment's view.
val Fragment.okButton: View get() = requireView().findViewById(R.id.okButton)
