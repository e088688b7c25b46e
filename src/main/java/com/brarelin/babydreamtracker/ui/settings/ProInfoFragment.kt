/*
 * Shows a bottom sheet inflated from the fragment_pro_info layout; the only action wired up is its
 * OK button, which closes the sheet. SettingsActivity creates it through newInstance and shows it
 * under TAG when the Pro-enabled container is tapped.
 */
package com.brarelin.babydreamtracker.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brarelin.babydreamtracker.R
import kotlinx.android.synthetic.main.fragment_pro_info.*
import java.text.SimpleDateFormat
import java.util.Locale

class ProInfoFragment : BottomSheetDialogFragment() {

    var selectFromContactsClick: () -> Unit = {}
    var createClientClick: () -> Unit = {}
    var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    var title: String? = null

    companion object {
        const val TAG = "InfoBottomFragment"
        const val TITLE = "TITLE"
        fun newInstance() = ProInfoFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pro_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic okButton reference resolves against the inflated view, so the listener is
        // set here, after onCreateView has returned the layout.
        okButton.setOnClickListener { dismiss() }
    }


}
