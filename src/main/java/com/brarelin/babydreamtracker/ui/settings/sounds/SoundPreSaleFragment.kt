/*
 * Shows a bottom sheet with two buttons. OK only closes it. More first runs the host's moreClick
 * callback and then closes the sheet.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.brarelin.babydreamtracker.R
import java.text.SimpleDateFormat
import java.util.Locale

class SoundPreSaleFragment : BottomSheetDialogFragment() {

    var title: String? = null
    var simpleDateFormat: SimpleDateFormat =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Set by the host before the sheet is shown; the default does nothing.
     */
    var moreClick: (() -> Unit) = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_sound, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.okButton).setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss, so it fires while the sheet is still attached.
        requireView().findViewById<MaterialButton>(R.id.moreButton).setOnClickListener {
            moreClick()
            dismiss()
        }
    }

    companion object {
        const val TAG = "SoundPreSaleFragment"
        const val TITLE = "TITLE"
        /**
         * Creates the sheet with no arguments, so title stays null unless the caller assigns it.
         */
        fun newInstance(): SoundPreSaleFragment {
            return SoundPreSaleFragment()
        }
    }
}
