/*
 * Shows one sleep record in a bottom sheet, lets the user change its start and finish times with
 * 24-hour time pickers, and hands accepted edits back to the parent screen as a fragment result.
 * The record arrives as a parcelable argument and is passed to the view model in onViewCreated.
 * From then on, the view model's LiveData drives what the sheet shows. Picked times go to the view
 * model, and when it reports the sleep as valid, the fragment publishes the edited dream under
 * EDIT_DREAM_TAG and reloads the record to redraw. A view can also be rendered to a PNG in the
 * cache folder and exposed through FileProvider.
 */
package com.brarelin.babydreamtracker.ui.dreams.details

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream

import dagger.android.support.AndroidSupportInjection

import kotlinx.android.synthetic.main.fragment_dream_details.view.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class DreamDetailsFragment : BottomSheetDialogFragment() {

    companion object {

        const val DREAM_TAG = "DREAM_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"

        const val EDIT_DREAM_TAG = "EDIT_DREAM_TAG"
        const val EDIT_DREAM_TAG_RESULT = "EDIT_DREAM_TAG_RESULT"
        /**
         * The dream is wrapped with Dream(dream) and stored under DREAM_TAG, which is the key
         * onViewCreated reads it back from.
         */
        fun newInstance(dream: Dream, isPro: Boolean = false): DreamDetailsFragment = DreamDetailsFragment().apply {
            arguments = bundleOf(
                DREAM_TAG to Dream(dream),
                IS_PRO_TAG to isPro
            )
        }

        const val TAG = "DreamDetailsFragment"

    }

    @Inject
    lateinit var vmFactory: DreamDetailsViewModel.Factory
    lateinit var viewModel: DreamDetailsViewModel

    var dream: Dream? = null
    var isPro: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so vmFactory is set before onViewCreated builds the
        // view model from it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    var selectFromContactsClick: () -> Unit = {}
    var createClientClick: () -> Unit = {}


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            // The sheet container only exists once the dialog is shown, so its sizing is done in
            // the show listener rather than here.
            dialog.setOnShowListener { dialogInterface ->
                setupWrapContentHeight(dialogInterface as BottomSheetDialog)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return dialog
    }

    /**
     * Same steps as setupWrapContentHeight, but the sheet height is set to the full display height
     * from windowHeight.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val sheet: FrameLayout =
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(sheet)
        val layoutParams: ViewGroup.LayoutParams? = sheet.layoutParams
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        sheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Finds Material's design_bottom_sheet container, sets its height to wrap content and forces
     * the expanded state so the whole sheet shows instead of stopping at the peek height. If
     * layoutParams is null the height is left unchanged.
     */
    private fun setupWrapContentHeight(bottomSheetDialog: BottomSheetDialog) {
        val sheet: FrameLayout =
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(sheet)
        val layoutParams: ViewGroup.LayoutParams? = sheet.layoutParams
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        sheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private val windowHeight: Int
        get() {
            // Calculate window height for fullscreen use
            val displayMetrics = DisplayMetrics()
            (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dream_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and must exist before initViews, whose
        // listeners and observers all use it.
        viewModel = ViewModelProvider(this, vmFactory).get(DreamDetailsViewModel::class.java)
        // Dates are copied only when non-null, so a record without a finish date leaves the view
        // model's finishDate as it was. With no argument at all, the view model keeps its own
        // defaults.
        val dream = arguments?.getParcelable(DREAM_TAG) as Dream?
        if (dream != null) {
            viewModel.dream = dream
            dream.startDate?.let { viewModel.startDate = it }
            dream.finishDate?.let { viewModel.finishDate = it }
        }
        initViews()
        refreshDream()
        viewModel.getAllDreams()
    }

    private fun refreshDream() {
        // Each call adds another observer owned by the fragment. A load error is only printed, and
        // the screen keeps its previous values.
        viewModel.initDreamInfo().observe(this, Observer {
            val dream = it.data
            dream?.let { showDreamInfo(it) }
            it.error?.printStackTrace()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Only the picked hour and minute reach the view model, which decides the date they belong
        // to.
        val startTimeListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cal.set(Calendar.MINUTE, minute)
            viewModel.setStartDream(hourOfDay, minute)
        }
        requireView().startDateContainer.setOnClickListener {
            val startTimeCal = Calendar.getInstance()
            // The picker opens three hours before now, not at the record's current start. For
            // example, at 14:20 it shows 11:20.
            startTimeCal.time = Date(System.currentTimeMillis() - (3 * 60 * 60 * 1000))
            TimePickerDialog(
                requireContext(),
                startTimeListener,
                startTimeCal.get(Calendar.HOUR_OF_DAY),
                startTimeCal.get(Calendar.MINUTE),
                true
            ).show()
        }

        val finishTimeListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cal.set(Calendar.MINUTE, minute)
            viewModel.setFinishDream(hourOfDay, minute)
        }
        requireView().finishDateContainer.setOnClickListener {
            val finishTimeCal = Calendar.getInstance()
            // The picker opens one hour before now. For example, at 14:20 it shows 13:20.
            finishTimeCal.time = Date(System.currentTimeMillis() - (1 * 60 * 60 * 1000))
            TimePickerDialog(
                requireContext(),
                finishTimeListener,
                finishTimeCal.get(Calendar.HOUR_OF_DAY),
                finishTimeCal.get(Calendar.MINUTE),
                true
            ).show()
        }
        // A false value is ignored. On true, the parent fragment manager's listener for
        // EDIT_DREAM_TAG receives viewModel.dream, and then the record is reloaded so the sheet
        // shows the saved times.
        viewModel.sleepIsValid.observe(this, Observer {
            if (it) {
                parentFragmentManager.setFragmentResult(EDIT_DREAM_TAG, bundleOf(EDIT_DREAM_TAG_RESULT to viewModel.dream))
                refreshDream()

            }
        })

        // Each alert text posted by the view model is shown as a short toast.
        viewModel.alertTextLiveData.observe(this, Observer {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        })

    }

    @SuppressLint("SimpleDateFormat")
    private fun showDreamInfo(dream: Dream) {
        // The date pattern comes from a string resource, so each translation can order day, month
        // and year its own way.
        val dateFormatter = SimpleDateFormat(getString(R.string.date_year_full_format), Locale.getDefault())

        // The header is the details label, a space and the formatted start date. Without a start
        // date, both the time and the header show "-".
        if (dream.startDate != null) {
            requireView().startDateText.text = timeFormat.format(dream.startDate!!)
            requireView().dateText.text = getString(R.string.baby_sleep_details)
                .plus(" ")
                .plus(dateFormatter.format(dream.startDate!!))
        } else {
            requireView().startDateText.text = "-"
            requireView().dateText.text = "-"
        }
        if (dream.finishDate != null) {
            requireView().finishDateText.text = timeFormat.format(dream.finishDate!!)
        } else {
            requireView().finishDateText.text = "-"
        }
        // Duration text comes from MetricsUtils for the whole record, and the day label comes from
        // getOrdinalDay.
        requireView().durationText.text = MetricsUtils.getHumanReadableDuration(dream, requireContext())
        requireView().dayCountText.text = getOrdinalDay(dream)

    }

    /**
     * Uses a 24-hour pattern shared by the start and finish fields. For example, 9:05 PM shows as
     * 21:05.
     */
    @SuppressLint("SimpleDateFormat")
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private fun getOrdinalDay(dream: Dream): String {
        // Days 1 to 10 use a per-number format resource with dayCount as its argument. For
        // example, 3 is formatted through R.string.three. Any other value, such as 0 or 11, shows
        // as the plain number "11".
        return when (dream.dayCount) {
            1 -> String.format(getString(R.string.one), dream.dayCount)
            2 -> String.format(getString(R.string.two), dream.dayCount)
            3 -> String.format(getString(R.string.three), dream.dayCount)
            4 -> String.format(getString(R.string.four), dream.dayCount)
            5 -> String.format(getString(R.string.five), dream.dayCount)
            6 -> String.format(getString(R.string.six), dream.dayCount)
            7 -> String.format(getString(R.string.seven), dream.dayCount)
            8 -> String.format(getString(R.string.eight), dream.dayCount)
            9 -> String.format(getString(R.string.nine), dream.dayCount)
            10 -> String.format(getString(R.string.ten), dream.dayCount)
            else -> dream.dayCount.toString()
        }
    }

    /**
     * The bitmap matches the view's current size, so the view must already be laid out. A width or
     * height of 0 makes createBitmap throw.
     */
    private fun getScreenShot(view: View): Uri? {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        // Drawing the background first, or white when there is none, keeps transparent parts of
        // the view from becoming transparent pixels in the PNG.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return saveImage(bitmap)
    }


    /**
     * Each call writes the same cache file, images/shared_image.png, overwriting the previous one.
     * The quality value of 100 has no effect because PNG is lossless. The authority string must
     * match a FileProvider declared by the app. An IOException is logged and the method returns
     * null.
     */
    private fun saveImage(image: Bitmap): Uri? {
        var imageFileUri: Uri? = null
        val imagesFolder = File(activity?.cacheDir, "images")
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
            imageFileUri = FileProvider.getUriForFile(
                requireContext(),
                "com.brarelin.fileprovider",
                file
            )
        } catch (e: IOException) {
            Log.d(TAG, "IOException while trying to write file for sharing: ")
        }
        return imageFileUri
    }
}
