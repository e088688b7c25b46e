/*
 * Screen that lists sleep standards: it injects a ViewModel factory, passes an optional date from
 * the launching Intent to the ViewModel, and shows the ViewModel's LiveData list in an animated
 * RecyclerView. Callers build the Intent through getIntent so the extra key matches.
 */
package com.brarelin.babydreamtracker.ui.settings.sleep_standarts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.brarelin.babydreamtracker.R

import dagger.android.AndroidInjection

import kotlinx.android.synthetic.main.activity_sleep_standarts.*

import java.util.ArrayList
import java.util.Date

import javax.inject.Inject

class SleepStandardsActivity : AppCompatActivity() {

    lateinit var viewModel: SleepStandardsViewModel

    @Inject
    lateinit var vmFactory: SleepStandardsViewModel.Factory

    var adapter = SleepStandardRecyclerAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the ViewModelProvider below reads vmFactory, or the lateinit
        // access throws.
        AndroidInjection.inject(this)

        setContentView(R.layout.activity_sleep_standarts)

        viewModel = ViewModelProvider(this, vmFactory).get(SleepStandardsViewModel::class.java)

        // Null when the extra is absent or was put as null by getIntent's default.
        viewModel.date = intent?.getSerializableExtra(DATE) as Date?

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val controller = AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.layout_fall_down
        )
        recyclerView.layoutAnimation = controller
        recyclerView.scheduleLayoutAnimation()

        // Null results or null data are ignored and the current list stays; otherwise the whole
        // list is replaced and fully redrawn.
        viewModel.getSleepStandards().observe(this) {
            it?.data?.let { data ->
                adapter.data = data
                adapter.notifyDataSetChanged()
            }
        }

        backButton.setOnClickListener {
            finish()
        }
    }

    companion object {

        const val DATE = "DATE"

        fun getIntent(
            context: Context,
            birthDate: Date? = null
        ): Intent {
            return Intent(context, SleepStandardsActivity::class.java).apply {
                this.putExtra(DATE, birthDate)
            }
        }
    }
}
