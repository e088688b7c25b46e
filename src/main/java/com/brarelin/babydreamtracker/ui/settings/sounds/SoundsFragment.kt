/*
 * Shows a bottom sheet that lists sounds, lets the user pick a sound or preview it for five
 * seconds, and can open a pre-sale sheet that leads to the subscription screen. The pro flag from
 * the arguments seeds the view model's isProMode LiveData in onViewCreated. The observer on that
 * LiveData reloads the adapter from getSounds, and the subscription result writes to the same
 * LiveData, so a purchase also reloads the list. The preview callback and onStop share mediaPlayer
 * and mHandler, and onStop releases both.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds

import android.app.Activity
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.ui.subscriptions.SubsContractResult
import dagger.android.support.AndroidSupportInjection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

class SoundsFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The flag is kept in the arguments bundle so it survives recreation, and onViewCreated
         * reads it back with false as the default.
         */
        fun newInstance(
            isPro: Boolean = false
        ) = SoundsFragment().apply {
            arguments = bundleOf(IS_PRO_TAG to isPro)
        }

        const val TAG = "SoundsFragment"
        const val DREAM_TAG = "DREAM_TAG"
        const val EDIT_DREAM_TAG = "EDIT_DREAM_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"
        const val EDIT_DREAM_TAG_RESULT = "EDIT_DREAM_TAG_RESULT"
    }

    @Inject
    lateinit var vmFactory: SoundsViewModel.Factory

    lateinit var viewModel: SoundsViewModel

    /**
     * Runs only when the subscription screen returns true. By default it does nothing.
     */
    var isProEnabledListener: () -> Unit = {}
    var dream: Dream? = null
    var isPro = false

    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Holds at most one preview player at a time. It is replaced on each preview and released in
     * onStop.
     */
    var mediaPlayer: MediaPlayer? = null

    private fun stopPlaying(position: Int) {
        adapter.data[position].isPlaying = false
        adapter.notifyItemChanged(position)
    }

    /**
     * Bound to the main looper, so the delayed reset updates the adapter on the UI thread.
     * removeCallbacksAndMessages(null) drops every pending reset at once.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * The adapter is built during construction, before viewModel is assigned. Its lambdas read
     * viewModel only when a row is tapped, which happens after onViewCreated has set it.
     */
    var adapter: SoundsRecyclerAdapter =
        SoundsRecyclerAdapter(ArrayList(), { sound ->
            if (sound.isPro) {
                // A sound whose isPro flag is true is selected directly. Any other sound opens the
                // pre-sale sheet, whose "more" action launches the subscription screen with the
                // current pro mode value.
                viewModel.selectSound(sound)
            } else {
                SoundPreSaleFragment.newInstance().apply {
                    moreClick = {
                        subsActivityLauncher.launch(viewModel.isProMode().value)
                    }
                }.show(requireActivity().supportFragmentManager,
                    "SoundPreSaleFragment")
            }
        }, { sound, pos ->
            if (!sound.isPlaying) {
                // When the flag passed in is false, the player is stopped and the pending reset is
                // cancelled, so an old timer cannot clear a row later.
                mediaPlayer?.stop()
                mHandler.removeCallbacksAndMessages(null)
            } else {
                // The preview index is captured here; the delayed reset clears the flag at that
                // same position even if another item was tapped meanwhile. The previous preview's
                // player is released before it is replaced.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(requireContext(), sound.resId)
                mediaPlayer?.start()
                // Preview plays for five seconds, then the item is reset
                mHandler.postDelayed({
                    mediaPlayer?.stop()
                    stopPlaying(pos)
                }, 5000)
            }
        })

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created.
     */
    val subsActivityLauncher: ActivityResultLauncher<Boolean> =
        registerForActivityResult(SubsContractResult()) { result ->
            Log.e(TAG, result.toString())
            // Writing the result triggers the isProMode observer, which reloads the list from
            // getSounds.
            viewModel.isProMode().value = result
            if (result) {
                isProEnabledListener()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills vmFactory, which onViewCreated needs to build the view model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The try guards only the registration of the listener. An exception thrown inside the
        // listener at show time is not caught here.
        try {
            // The sheet container exists only once the dialog is shown. Setting wrap-content
            // height and expanding there opens the sheet at its content height rather than at its
            // peek height.
            dialog.setOnShowListener { di ->
                setupWrapContentHeight(di as BottomSheetDialog)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight: Int = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupWrapContentHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        // If layoutParams is null, it is assigned back unchanged.
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displaymetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        return displaymetrics.heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_sounds, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(SoundsViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.soundsRecycler).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.soundsRecycler).adapter =
            adapter
        // With no item animator, notifyItemChanged rebinds the row in place when its playing flag
        // toggles.
        requireView().findViewById<RecyclerView>(R.id.soundsRecycler).itemAnimator = null
        // Each change of pro mode replaces the whole list and redraws every row.
        viewModel.isProMode().observe(this) {
            adapter.data = viewModel.getSounds()
            adapter.notifyDataSetChanged()
        }
        // Set after observe, so this first value triggers the initial load. For example,
        // newInstance(true) leads to the observer running with true and the list being filled.
        viewModel.isProMode().value = arguments?.getBoolean(IS_PRO_TAG, false) ?: false
    }

    /**
     * Releases the player and drops the pending reset, so no sound keeps playing and no callback
     * touches the adapter after the fragment stops. The playing row is reset in its place.
     */
    override fun onStop() {
        super.onStop()
        mediaPlayer?.release()
        mediaPlayer = null
        mHandler.removeCallbacksAndMessages(null)
        adapter.data.forEachIndexed { position, sound -> if (sound.isPlaying) stopPlaying(position) }
    }
}
