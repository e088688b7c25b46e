/*
 * Shows sleep statistics for a chosen period as a bar chart above four summary cards. Once the
 * view exists, it builds the view model, wires the click listeners, observes the four summary
 * strings, loads the week period and bumps a stored launch counter for the review prompt. Each
 * period chip calls retrieveDreams. Its observer either hides the chart and chips for an empty
 * list or rebuilds the whole chart through showChart. The axis labels and the marker read
 * viewModel.chartType and viewModel.dreamsChartList when the chart draws, indexed by bar position,
 * so the bars must follow that list's order.
 */
package com.brarelin.babydreamtracker.ui.stats

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.InAppReviewHelper
import com.brarelin.babydreamtracker.models.DreamChart
import com.brarelin.babydreamtracker.ui.InfoBottomFragment
import com.brarelin.babydreamtracker.ui.stats.StatsViewModel.ChartType
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The fragment needs injection in onCreate before onViewCreated, because onViewCreated reads
 * vmFactory to build the view model.
 */
class StatsFragment : Fragment(), LifecycleOwner {
    /**
     * Set by AndroidSupportInjection; reading it before inject runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var vmFactory: StatsViewModel.Factory
    /**
     * Assigned in onViewCreated. The click listeners, observers and chart formatters all read it,
     * so none of them may run before that point.
     */
    lateinit var viewModel: StatsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is ready before any later lifecycle
        // step uses it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stats, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider scoped to this fragment returns the same instance for as long as the
        // fragment's view model store lives.
        viewModel = ViewModelProvider(this, vmFactory).get(StatsViewModel::class.java)

        // This order matters: initViews and observeData need viewModel, and the week period is
        // loaded as the default before the user picks a chip.
        initViews()
        observeData()
        retrieveDreams(ChartType.WEEK)
        showRateDialog()
    }

    // Asks for a store review on the third opening of the stats screen
    private fun showRateDialog() {
      // The count is kept in Hawk, so it survives restarts, and it reads 0 when nothing is stored.
      // Visits read 0, 1, 2 and store 1, 2, 3.
      val launches = Hawk.get("STATS_LAUNCH_COUNT", 0)
      Hawk.put("STATS_LAUNCH_COUNT", launches + 1)
      val launches2 = Hawk.get("STATS_LAUNCH_COUNT", 0)
      Log.e("STATS_LAUNCH_COUNT", "$launches2 ")
      // The prompt shows only when the stored value is exactly 3. Later visits push the count past
      // 3, so it shows once unless the stored count is reset.
      if(launches2 == 3){
        InAppReviewHelper.showRateDialog(requireContext())
        FirebaseAnalytics.getInstance(requireContext()).logEvent("RATE_DIALOG_IS_SHOWN", null)
      }
    }

    private fun initViews() {
        // Each card opens a bottom sheet that joins the card's current value to an explanation
        // string.
        requireView().findViewById<MaterialCardView>(R.id.averageContainer).setOnClickListener {
            InfoBottomFragment
                .newInstance(viewModel.averageSleep.value + " - " + getString(R.string.av_info))
                .show(requireActivity().supportFragmentManager, "InfoBottomFragment")
        }

        requireView().findViewById<MaterialCardView>(R.id.longestContainer).setOnClickListener {
            InfoBottomFragment
                .newInstance(viewModel.longestSleep.value + " - " + getString(R.string.longest_info))
                .show(requireActivity().supportFragmentManager, "InfoBottomFragment")
        }

        requireView().findViewById<MaterialCardView>(R.id.countContainer).setOnClickListener {
            InfoBottomFragment
                .newInstance(viewModel.countSleep.value + " - " + getString(R.string.count_info))
                .show(requireActivity().supportFragmentManager, "InfoBottomFragment")
        }

        // Unlike the other three cards, the proportion text is joined with a plain space rather
        // than " - ".
        requireView().findViewById<MaterialCardView>(R.id.proportionContainer).setOnClickListener {
            InfoBottomFragment
                .newInstance(viewModel.proportionSleep.value + " " + getString(R.string.proportion_info))
                .show(requireActivity().supportFragmentManager, "InfoBottomFragment")
        }

        // Only the three period chips trigger a reload. Any other checked id, such as none
        // checked, falls through the when and does nothing.
        requireView().findViewById<ChipGroup>(R.id.categoriesChipGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.weekChip -> retrieveDreams(ChartType.WEEK)
                    R.id.monthChip -> retrieveDreams(ChartType.MONTH)
                    R.id.yearChip -> retrieveDreams(ChartType.YEAR)
                }

            }

        requireView().findViewById<MaterialButton>(R.id.backButton).setOnClickListener {
            activity?.finish()
        }
    }

    private fun observeData() {
        // Each observer copies its string into the matching card's text view whenever the view
        // model posts a new value.
        viewModel.proportionSleep.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.proportionSleepText).text = it
        })

        viewModel.averageSleep.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.avSleepText).text = it
        })

        viewModel.countSleep.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.countSleepText).text = it
        })

        viewModel.longestSleep.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.longestSleepText).text = it
        })
    }

    private fun retrieveDreams(chartType: ChartType) {
        // The emitted wrapper may carry a data list, an error, or neither. A null data field or a
        // null error skips that branch.
        viewModel.getDreams(chartType).observe(this, Observer {
            it?.data?.let { dreamList ->
                if (dreamList.isEmpty()) {
                    showEmptyView()
                } else {
                    showChart(dreamList)
                }
            }
            it?.error?.let {
              it.printStackTrace()
              // The error is logged and reported to Crashlytics, and the current chart is left as
              // it is.
              FirebaseCrashlytics.getInstance().recordException(it)
            }
        })
    }

    private fun showEmptyView() {
        requireView().findViewById<BarChart>(R.id.chart).visibility = View.GONE
        requireView().findViewById<ChipGroup>(R.id.categoriesChipGroup).visibility = View.GONE
    }

    private fun showChart(dreamsChartList: List<DreamChart>) {
        requireView().findViewById<BarChart>(R.id.chart).visibility = View.VISIBLE
        requireView().findViewById<ChipGroup>(R.id.categoriesChipGroup).visibility = View.VISIBLE
        // Clearing the data and resetting zoom first means a switch such as year to week starts
        // from an empty, unzoomed chart.
        requireView().findViewById<BarChart>(R.id.chart).clear()
        requireView().findViewById<BarChart>(R.id.chart).resetZoom()
        requireView().findViewById<BarChart>(R.id.chart).fitScreen()

        val font = ResourcesCompat.getFont(requireContext(), R.font.comfortaa_medium)

        val values = ArrayList<BarEntry>()

        // The x value is the list position and the y value is minutes. For example, a third
        // element of 90 minutes becomes BarEntry(2f, 90f).
        dreamsChartList.withIndex().forEach {
            val x = it.index.toFloat()
            val y = it.value.dreamDurationMinutes.toFloat()
            values.add(BarEntry(x, y))
        }

        requireView().findViewById<BarChart>(R.id.chart).setDrawBarShadow(false)
        requireView().findViewById<BarChart>(R.id.chart).setDrawValueAboveBar(true)

        requireView().findViewById<BarChart>(R.id.chart).description.isEnabled = false

        // Limits how many bars may be on screen before the per-bar value labels stop being drawn.
        requireView().findViewById<BarChart>(R.id.chart).setMaxVisibleValueCount(8)

        requireView().findViewById<BarChart>(R.id.chart).setPinchZoom(false)

        requireView().findViewById<BarChart>(R.id.chart).setDrawGridBackground(false)


        val xAxis = requireView().findViewById<BarChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps the x labels on whole indices, so value.toInt() maps to exactly
        // one list element.
        xAxis.granularity = 1f
        xAxis.typeface = font
        xAxis.labelCount = 7
        // Week and month show the date-month title, and year shows the year title. An out-of-range
        // index or any other exception gives an empty label.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return try {
                    return when (viewModel.chartType) {
                        ChartType.WEEK -> viewModel.dreamsChartList[value.toInt()].dateMonthTitle
                        ChartType.MONTH -> viewModel.dreamsChartList[value.toInt()].dateMonthTitle
                        ChartType.YEAR -> viewModel.dreamsChartList[value.toInt()].dateYearTitle
                    }
                } catch (e: java.lang.Exception) {
                    ""
                }
            }
        }

        val leftAxis = requireView().findViewById<BarChart>(R.id.chart).axisLeft
        // Two left-axis labels, not forced onto exact positions.
        leftAxis.setLabelCount(2, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.setDrawGridLines(false)
        leftAxis.spaceTop = 15f
        // The axis starts at zero so bar heights are true durations. spaceTop leaves 15 percent
        // headroom above the tallest bar.
        leftAxis.axisMinimum = 0f
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Axis values are minutes, turned into a duration label with the hour string
                // appended.
                return MetricsUtils.getDreamDurationTimeLabel(value.toInt()) + " " + getString(R.string.hour)
            }
        }

        leftAxis.typeface = font

        // The right axis draws no labels, so duration labels appear only on the left.
        requireView().findViewById<BarChart>(R.id.chart).axisRight.setDrawLabels(false)


        val l = requireView().findViewById<BarChart>(R.id.chart).legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 16f
        l.textSize = 16f
        l.typeface = font
        l.xOffset = 16f

        // Extra bottom offset makes room for the legend drawn below the chart.
        requireView().findViewById<BarChart>(R.id.chart)
            .setExtraOffsets(0f, 0f, 0f, 15f)

        val set1 = BarDataSet(values, getString(R.string.sleep_schedule))
        set1.color = ContextCompat.getColor(requireContext(), R.color.primary_dark)

        set1.valueTypeface = font

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)

        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Zero-minute bars get no value label. Others show their duration label without a
                // unit.
                return if (value == 0f) "" else MetricsUtils.getDreamDurationTimeLabel(value.toInt())
            }
        })

        data.setValueTextSize(14f)
        data.setValueTypeface(font)

        // Bars sit one unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
        data.barWidth = 0.9f

        // With Y scaling off, pinch and double-tap zoom only stretch the time axis.
        requireView().findViewById<BarChart>(R.id.chart).setScaleYEnabled(false)

        // The lambda receives a bar index and returns that element's year title. A bad index gives
        // an empty string.
        val mv = ChartMarker(
            requireContext(),
            R.layout.chart_marker
        ) {
            return@ChartMarker try {
                viewModel.dreamsChartList[it].dateYearTitle
            } catch (e: Exception) {
                ""
            }
        }

        // Marker and data are attached before the animation starts, so the animation runs over the
        // new bars.
        requireView().findViewById<BarChart>(R.id.chart).marker = mv
        requireView().findViewById<BarChart>(R.id.chart).data = data
        requireView().findViewById<BarChart>(R.id.chart).animateXY(500, 500)

        // Invalidate to update the contents
        requireView().findViewById<BarChart>(R.id.chart).invalidate()
    }

    companion object {
        const val TAG = "StatsFragment"
        const val ROUTE_TAG = "ROUTE_TAG"
        /**
         * Takes no arguments. The period is chosen inside the fragment through its chips.
         */
        fun newInstance() = StatsFragment()
    }
}
