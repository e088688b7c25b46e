/*
 * A bottom sheet dialog that shows one title and closes when its OK button is tapped. The title
 * travels through the fragment arguments: newInstance stores it under TITLE, and onViewCreated
 * reads it back into titleText. A sheet built without newInstance has no arguments, so its title
 * is null and the text view is left empty.
 */
package com.brarelin.babydreamtracker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.brarelin.babydreamtracker.R
import java.text.SimpleDateFormat
import java.util.Locale

class InfoBottomFragment : BottomSheetDialogFragment() {

    var title: String? = null
    var selectFromContactsClick: (() -> Unit) = {}
    var createClientClick: (() -> Unit) = {}
    var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_info_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to "" when the bundle lacks TITLE, and gives null when there is no arguments
        // bundle at all.
        title = arguments?.getString(TITLE, "")
        requireView().findViewById<TextView>(R.id.titleText).text = title
        requireView().findViewById<MaterialButton>(R.id.okButton).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TITLE = "TITLE"
        const val TAG = "InfoBottomFragment"

        fun newInstance(title: String): InfoBottomFragment {
            // The title goes into arguments rather than a field because the arguments bundle is
            // restored when the fragment is recreated.
            return InfoBottomFragment().apply {
                arguments = bundleOf(
                    TITLE to title
                )
            }
        }
    }
}
