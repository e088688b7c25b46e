/*
 * Shows a bottom sheet where the user picks the start and end of a sleep, passes each pick to
 * CreateDreamViewModel, and hands the saved dream back to the parent fragment. Dagger injects the
 * view model factory in onCreate. onViewCreated then builds the view model and the date formats,
 * and initViews wires the observers, pickers and time slider. The view model's LiveData drives the
 * save button's enabled state and the alert text, while the pickers only push values into it.
 * Saving posts viewModel.dream as a fragment result and dismisses the sheet.
 */
package com.brarelin.babydreamtracker.ui.dreams.create

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream
import dagger.android.support.AndroidSupportInjection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

class CreateDreamFragment: BottomSheetDialogFragment() {

    companion object {
        const val TAG = "CreateDreamFragment"
        /**
         * Bundle key under which viewModel.dream is stored in the result posted on save.
         */
        const val CREATE_DREAM_RESULT_TAG = "CREATE_DREAM_RESULT_TAG"
        /**
         * Request key for the fragment result posted on save; a parent must listen under this key
         * to receive the new dream.
         */
        const val CREATE_DREAM_TAG = "CREATE_DREAM_TAG"
        const val DREAM_TAG = "DREAM_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"
        fun newInstance() = CreateDreamFragment()
    }

    /**
     * Filled by AndroidSupportInjection in onCreate; it must be set before onViewCreated builds
     * the view model from it.
     */
    @Inject lateinit var vmFactory: CreateDreamViewModel.Factory
    /**
     * Scoped to this fragment by ViewModelProvider, so it survives configuration changes while the
     * sheet is open.
     */
    lateinit var viewModel: CreateDreamViewModel
    var dream: Dream? = null
    var isPro: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected factory is ready for every later
        // lifecycle step.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            // The listener runs once the dialog is shown, when the sheet container exists and can
            // be resized.
            dialog.setOnShowListener { di ->
                setupWrapContentHeight(di as BottomSheetDialog)
            }
        } catch (e: java.lang.Exception) {
            // A failure while setting up the listener is printed and recorded to Crashlytics, and
            // the plain dialog is still returned.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupWrapContentHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the container that the Material BottomSheetDialog wraps around
        // the inflated layout.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning the params back requests a new layout, so the height change takes effect.
        bottomSheet.layoutParams = layoutParams
        // Expanding at once keeps the sheet from opening at its peek height, so the whole form is
        // visible.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_dream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is built here, after injection, because initViews observes it right away.
        viewModel = ViewModelProvider(this, vmFactory)[CreateDreamViewModel::class.java]
        // Both formats must be set before initViews, which formats today's date into the date
        // fields and uses HH:mm for picked times.
        dateFormat = SimpleDateFormat(getString(R.string.date_year_full_format), Locale.getDefault())
        timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        initViews()

        // Called after initViews, so the observers registered there are already attached when it
        // runs.
        viewModel.getAllDreams()
    }

    /**
     * Set in onViewCreated; reading either one before then throws.
     */
    lateinit var dateFormat: SimpleDateFormat
    lateinit var timeFormat: SimpleDateFormat

    private fun initViews() {
        // The view model decides whether the chosen start and end form a valid sleep; the button
        // only mirrors that decision.
        viewModel.sleepIsValid.observe(this) { sleepIsValid ->
            requireView().findViewById<MaterialButton>(R.id.saveButton).isEnabled = sleepIsValid
        }
        viewModel.alertTextLiveData.observe(this) { needToShow ->
            requireView().findViewById<TextView>(R.id.alertText).isVisible = needToShow
        }
        requireView().findViewById<MaterialButton>(R.id.saveButton).setOnClickListener {
            // saveDream returns a LiveData. Its emitted value is not used; viewModel.dream is read
            // and sent once the save emits.
            viewModel.saveDream().observe(this) { result ->
                parentFragmentManager.setFragmentResult(
                    CREATE_DREAM_TAG,
                    bundleOf(
                        CREATE_DREAM_RESULT_TAG to viewModel.dream
                    )
                )
                dismiss()
            }
        }
        // Both date fields start at today, which matches the date each picker opens on.
        requireView().findViewById<TextView>(R.id.startDateText).text = dateFormat.format(Date())
        requireView().findViewById<TextView>(R.id.finishDateText).text = dateFormat.format(Date())
        requireView().findViewById<MaterialCardView>(R.id.startDateTextContainer).setOnClickListener {
            // The calendar starts at now, so a picked date keeps the current time of day. Only
            // year, month and day are replaced before the calendar goes to setStartDate.
            val c = Calendar.getInstance()
            val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = month
                c[Calendar.DAY_OF_MONTH] = day
                requireView().findViewById<TextView>(R.id.startDateText).text = dateFormat.format(c.time)
                viewModel.setStartDate(c)
            }
            val pic = DatePickerDialog(requireContext(),
                listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH))
            // Dates after the current moment cannot be chosen, so the start date is never in the
            // future.
            pic.datePicker.maxDate = System.currentTimeMillis()
            pic.show()
        }
        requireView().findViewById<MaterialCardView>(R.id.finishDateTextContainer).setOnClickListener {
            // Same flow as the start date, but the result goes to finishDateText and
            // setFinishDate.
            val c = Calendar.getInstance()
            val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = month
                c[Calendar.DAY_OF_MONTH] = day
                requireView().findViewById<TextView>(R.id.finishDateText).text = dateFormat.format(c.time)
                viewModel.setFinishDate(c)
            }
            val pic = DatePickerDialog(requireContext(),
                listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH))
            pic.datePicker.maxDate = System.currentTimeMillis()
            pic.show()
        }
        requireView().findViewById<MaterialCardView>(R.id.startTimeTextContainer).setOnClickListener {
            val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val c = Calendar.getInstance()
                c[Calendar.HOUR_OF_DAY] = hour
                c[Calendar.MINUTE] = minute
                requireView().findViewById<TextView>(R.id.startTimeText).text = timeFormat.format(c.time)
                viewModel.setStartDream(hour, minute)
            }
            val calendar = Calendar.getInstance()
            // The picker opens three hours before now, so at 14:20 it shows 11:20, and at 01:00 it
            // wraps back to 22:00.
            calendar.time = Date(System.currentTimeMillis() - 3.hours.inWholeMilliseconds)
            // The final true selects 24-hour mode, matching the HH:mm label format.
            TimePickerDialog(requireContext(), listener, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true).show()
        }
        requireView().findViewById<MaterialCardView>(R.id.finishTimeTextContainer).setOnClickListener {
            val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val c = Calendar.getInstance()
                c[Calendar.HOUR_OF_DAY] = hour
                c[Calendar.MINUTE] = minute
                requireView().findViewById<TextView>(R.id.finishTimeText).text = timeFormat.format(c.time)
                viewModel.setFinishDream(hour, minute)
            }
            val calendar = Calendar.getInstance()
            // The finish picker opens one hour before now, so at 14:20 it shows 13:20, and at
            // 00:30 it shows 23:30.
            calendar.time = Date(System.currentTimeMillis() - 60.minutes.inWholeMilliseconds)
            TimePickerDialog(requireContext(), listener, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true).show()
        }
        val calendar = Calendar.getInstance()
        val hour: Int = calendar[Calendar.HOUR_OF_DAY]
        val minute: Int = calendar[Calendar.MINUTE]
        Log.e("init time", "$hour:$minute")
        // Minutes since midnight: at 13:42 this gives 822, and the finish thumb starts 60 minutes
        // later at 882, which the slider stores as 825 and 885.
        val minutes = (hour * 60) + minute
        val minutesStart = minutes.toFloat()
        val minutesFinish = (minutes + 60).toFloat()
        // Thumb labels are drawn inside the slider's bounds instead of floating above it.
        requireView().findViewById<RangeSlider>(R.id.timeSlider).labelBehavior = LabelFormatter.LABEL_WITHIN_BOUNDS
        // Slider values are rounded up to the next 5-minute step
        requireView().findViewById<RangeSlider>(R.id.timeSlider).values = arrayOf(
            ((ceil(abs(minutesStart/5.0)))*5).toFloat(),
            (5*ceil(abs(minutesFinish/5.0))).toFloat()).toList()
        requireView().findViewById<RangeSlider>(R.id.timeSlider).setLabelFormatter { value ->
            val valueInt = value.toInt()
            // Labels convert minutes back to hours and minutes, so 825 shows "13:45". Minutes are
            // zero-padded, so 545 shows "9:05".
            val h = valueInt/60
            // value.toInt() drops any fraction, and hours are not wrapped at midnight, so 1470
            // shows "24:30".
            val m = valueInt%60
            "$h:${"%02d".format(m)}"
        }
    }

}
