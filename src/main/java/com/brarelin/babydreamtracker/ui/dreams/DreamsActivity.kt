/*
 * Shows the dream list in a RecyclerView backed by DreamsViewModel, opening a details dialog on
 * one adapter callback and a delete confirmation on the other. Dreams load once from getDreams();
 * after a delete, edit or create, the list is redrawn from viewModel.dreamsForViewing rather than
 * reloaded. Each redraw diffs the new list against adapter.data with DreamDiffUtils, replaces
 * adapter.data, then dispatches the updates. viewModel is set in onCreate, and the adapter lambdas
 * and fragment result listeners read it, so they rely on onCreate having run.
 */
package com.brarelin.babydreamtracker.ui.dreams

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.MarginDecorator
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment

import dagger.android.AndroidInjection

import kotlinx.android.synthetic.main.activity_dreams.*

import javax.inject.Inject

class DreamsActivity : AppCompatActivity(), LifecycleOwner {

    @Inject
    lateinit var vmFactory: DreamsViewModel.Factory
    lateinit var viewModel: DreamsViewModel

    /**
     * The first lambda opens the details sheet and the second asks before deleting; both ignore a
     * null dream.
     */
    var adapter: DreamsRecyclerAdapter = DreamsRecyclerAdapter(
        data = mutableListOf(),
        { dream: Dream? ->
            dream ?: return@DreamsRecyclerAdapter
            DreamDetailsFragment.newInstance(dream, viewModel.isProVersion)
                .show(supportFragmentManager, "DreamDetailsFragment")
        },
        { dream: Dream? ->
            dream ?: return@DreamsRecyclerAdapter
            showDeleteDialog(dream)
        },
    )

    private fun showDeleteDialog(dream: Dream) {
        val builder = MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.delete_dream)
            setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The delete result is observed on the activity; when it carries data, the list is
                // redrawn from the view model's current list, not from the result itself.
                viewModel.deleteDream(dream).observe(this@DreamsActivity) { result ->
                    result?.data?.let {
                        showDreamData(viewModel.dreamsForViewing)
                    }
                    result?.error?.let {
                        it.printStackTrace()
                    }
                }
            }
            setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
        }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_dreams)
        viewModel = ViewModelProvider(this, vmFactory).get(DreamsViewModel::class.java)
        // Falls back to false when the intent is null or lacks the extra; getIntent writes this
        // extra.
        viewModel.isProVersion = intent?.getBooleanExtra(IS_PRO_VERSION, false) ?: false
        val headerMargin = resources.getDimensionPixelSize(R.dimen.top_recycler_margin)
        val bottomMargin = resources.getDimensionPixelSize(R.dimen.start_recycler_margin)
        dreamsRecyclerView.addItemDecoration(MarginDecorator(headerMargin, bottomMargin).apply {
            setMarginRecyclerTop(headerMargin)
            setMarginRecyclerBottom(headerMargin)
        })
        dreamsRecyclerView.layoutManager = LinearLayoutManager(this)
        dreamsRecyclerView.adapter = adapter
        viewModel.getDreams().observe(this) {
            it.data?.let { dreamsData ->
                showDreamData(dreamsData.toMutableList())
            }
            // An error hides the list and shows the empty text, even if data arrived in the same
            // result and was drawn just above.
            if (it.error != null) {
                emptyText.visibility = View.VISIBLE
                dreamsRecyclerView.visibility = View.INVISIBLE
            }
        }
        initViews()
        initListeners()
    }

    private fun initListeners() {
        // The edit and create dialogs post results under these keys; each result is handed to the
        // view model and the list is redrawn right away from dreamsForViewing.
        supportFragmentManager.setFragmentResultListener(
            "EDIT_DREAM_TAG",
            this
        ) { _: String, bundle: Bundle ->
            bundle.getParcelable<Dream>("EDIT_DREAM_TAG_RESULT")?.let {
                viewModel.editDream(it)
                showDreamData(viewModel.dreamsForViewing)
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "CREATE_DREAM_TAG",
            this
        ) { _: String, bundle: Bundle ->
            bundle.getParcelable<Dream>("CREATE_DREAM_RESULT_TAG")?.let {
                viewModel.addDream(it)
                showDreamData(viewModel.dreamsForViewing)
            }
        }
    }

    private fun initViews() {
        backButton.setOnClickListener {
            finish()
        }
        createButton.setOnClickListener {
            CreateDreamFragment.newInstance()
                .show(supportFragmentManager, "CreateDreamFragment")
        }
    }

    private fun showDreamData(dreams: List<Dream>) {
        if (dreams.isNotEmpty()) {
            emptyText.visibility = View.GONE
            dreamsRecyclerView.visibility = View.VISIBLE
            // The diff must run before adapter.data is replaced, because replacing it first would
            // compare the new list with itself and dispatch no changes.
            val result = DiffUtil.calculateDiff(DreamDiffUtils(dreams, adapter.data))
            adapter.data = dreams.toMutableList()
            result.dispatchUpdatesTo(adapter)
        } else {
            // An empty list only switches visibility; adapter.data keeps its previous items.
            emptyText.visibility = View.VISIBLE
            dreamsRecyclerView.visibility = View.INVISIBLE
        }
    }

    companion object {

        const val IS_PRO_VERSION = "IS_PRO_VERSION"

        /**
         * Builds the launch intent carrying the pro flag that onCreate reads.
         */
        fun getIntent(context: Context, isProVersion: Boolean = false) =
            Intent(context, DreamsActivity::class.java).apply {
                putExtra(IS_PRO_VERSION, isProVersion)
            }
    }
}
