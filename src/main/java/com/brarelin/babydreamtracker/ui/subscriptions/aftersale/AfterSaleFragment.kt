/*
 * Shows a child's sleep statistics as four summary texts and a bar chart of sleep minutes per
 * period, for a week, month or year. onCreate injects the view-model factory. onViewCreated builds
 * the view model, wires the click and chip listeners, observes the four summary LiveData values
 * and then requests the weekly data. Each chip change asks the view model for that period's data
 * again. Each non-empty result rebuilds a combined bar-and-line chart, while the x-axis labels and
 * the marker look up titles in viewModel.dreamsChartList by bar index.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.aftersale

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.models.DreamChart
import com.brarelin.babydreamtracker.ui.InfoBottomFragment
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.fragment_aftesale.*
import javax.inject.Inject

class AfterSaleFragment : Fragment(), LifecycleOwner {

    /**
     * Filled by AndroidSupportInjection in onCreate, and onViewCreated reads it to build the view
     * model.
     */
    @Inject
    lateinit var vmFactory: AfterSaleViewModel.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so vmFactory is set before any later lifecycle
        // step can use it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_aftesale, container, false)
    }

    /**
     * Assigned only in onViewCreated; the listeners, observers and chart formatters all read it,
     * so touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AfterSaleViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping the provider to this fragment gives back the same AfterSaleViewModel instance
        // for the fragment's lifetime.
        viewModel = ViewModelProvider(
            this,
            vmFactory
        ).get(AfterSaleViewModel::class.java)
        // initViews and observeData both need viewModel, so they run only after it is assigned,
        // and the weekly period is loaded first by default.
        initViews()
        observeData()
        retrieveDreams(AfterSaleViewModel.ChartType.WEEK)
    }

    private fun initViews() {
        // The message uses the LiveData value current at click time, followed by the explanatory
        // string resource.
        averageContainer.setOnClickListener {
            val message = viewModel.averageSleep.value + " - "+getString(R.string.av_info)
            InfoBottomFragment.newInstance(message).show(
                requireActivity().supportFragmentManager,
                "InfoBottomFragment"
            )
        }
        longestContainer.setOnClickListener {
            val message = viewModel.longestSleep.value + " - "+getString(R.string.longest_info)
            InfoBottomFragment.newInstance(message).show(
                requireActivity().supportFragmentManager,
                "InfoBottomFragment"
            )
        }
        countContainer.setOnClickListener {
            val message = viewModel.countSleep.value + " - "+getString(R.string.count_info)
            InfoBottomFragment.newInstance(message).show(
                requireActivity().supportFragmentManager,
                "InfoBottomFragment"
            )
        }
        proportionContainer.setOnClickListener {
            // Unlike the other three messages, this one joins its value and explanation with a
            // plain space rather than " - ".
            val message = viewModel.proportionSleep.value + " " + getString(R.string.proportion_info)
            InfoBottomFragment.newInstance(message).show(
                requireActivity().supportFragmentManager,
                "InfoBottomFragment"
            )
        }
        // Any id other than the three chips matches no branch, so nothing is reloaded.
        categoriesChipGroup.setOnCheckedChangeListener { chipGroup, idChecked ->
            when (idChecked) {
                R.id.weekChip -> {
                    retrieveDreams(AfterSaleViewModel.ChartType.WEEK)
                }
                R.id.monthChip -> {
                    retrieveDreams(AfterSaleViewModel.ChartType.MONTH)
                }
                R.id.yearChip -> {
                    retrieveDreams(AfterSaleViewModel.ChartType.YEAR)
                }
            }
        }
        backButton.setOnClickListener {
            activity?.finish()
        }
    }

    private fun observeData() {
        // Each summary LiveData writes its string straight into its matching TextView whenever the
        // view model posts a new value.
        viewModel.proportionSleep.observe(this) {
            proportionSleepText.text = it
        }

        viewModel.averageSleep.observe(this) {
            avSleepText.text = it
        }

        viewModel.countSleep.observe(this) {
            countSleepText.text = it
        }
        viewModel.longestSleep.observe(this) {
            longestSleepText.text = it
        }
    }

    /**
     * Each emission is a wrapper with optional data and error parts. A null data part changes
     * nothing on screen, and an error part is printed and sent to Crashlytics.
     */
    private fun retrieveDreams(chartType: AfterSaleViewModel.ChartType) {
        viewModel.getDreams(chartType).observe(this) {
            it?.data?.let {
                if (it.isEmpty()) {
                    showEmptyView()
                } else {
                    showChart(it)
                }
            }
            it?.error?.let { exception ->
                exception.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * The chip group is hidden along with the chart, and only showChart makes both visible again.
     */
    private fun showEmptyView() {
        chart.visibility = View.GONE
        categoriesChipGroup.visibility = View.GONE
    }

    private fun showChart(dreamsChartList: List<DreamChart>) {
        chart.visibility = View.VISIBLE
        categoriesChipGroup.visibility = View.VISIBLE
        // Clearing the chart and resetting zoom and viewport means a newly chosen period does not
        // inherit the previous period's data or zoom level.
        chart.clear()
        chart.resetZoom()
        chart.fitScreen()
        val tvFont: Typeface? = ResourcesCompat.getFont(requireContext(), R.font.comfortaa_medium)
        val yVals = ArrayList<BarEntry>()
        // The list position becomes the bar's x value and the minutes become its height; for
        // example, entries of 420, 0 and 95 minutes give bars at x = 0, 1 and 2 with those
        // heights.
        dreamsChartList.forEachIndexed { index, dreamChart ->
            yVals.add(
                BarEntry(
                    index.toFloat(),
                    dreamChart.dreamDurationMinutes.toFloat()
                )
            )
        }

        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        // The library draws value labels only while fewer than this many entries are visible, so a
        // 7-day week shows them and a full month does not until zoomed in.
        chart.setMaxVisibleValueCount(8)
        chart.setPinchZoom(false)

        chart.setDrawGridBackground(false)

        val xAxis: XAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps axis labels on whole indexes, which the formatter below turns
        // into list positions.
        xAxis.granularity = 1f
        xAxis.typeface = tvFont
        xAxis.labelCount = 7

        // The float label position is truncated to an index into viewModel.dreamsChartList; for
        // example, 2.0 reads item 2. WEEK and MONTH use the month title and YEAR uses the year
        // title. An index outside the list throws, and the label becomes blank.
        val formatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return try {
                    when (viewModel.chartType) {
                        AfterSaleViewModel.ChartType.WEEK -> viewModel.dreamsChartList[value.toInt()].dateMonthTitle
                        AfterSaleViewModel.ChartType.MONTH -> viewModel.dreamsChartList[value.toInt()].dateMonthTitle
                        AfterSaleViewModel.ChartType.YEAR -> viewModel.dreamsChartList[value.toInt()].dateYearTitle
                    }
                } catch (e: Exception) {
                    ""
                }
            }
        }
        xAxis.valueFormatter = formatter

        val leftAxis: YAxis = chart.axisLeft
        leftAxis.setLabelCount(2, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.setDrawGridLines(false)
        // The axis starts at zero minutes and leaves 15 percent headroom above the tallest bar.
        leftAxis.spaceTop = 15f
        leftAxis.axisMinimum = 0f
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The minute value is truncated before formatting, so 90.6 is passed as 90, and
                // the hour string resource is appended.
                return "${MetricsUtils.getDreamDurationTimeLabel(value.toInt())} ${getString(R.string.hour)}"
            }
        }
        leftAxis.typeface = tvFont

        chart.axisRight.setDrawLabels(false)

        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 16.0f
        l.textSize = 16.0f
        l.typeface = tvFont
        l.xOffset = 16.0f
        // The extra bottom offset leaves room for the legend, which is drawn below the chart
        // rather than inside it.
        chart.setExtraOffsets(0.0f, 0.0f, 0.0f, 15.0f)

        val set1 = BarDataSet(yVals, getString(R.string.sleep_schedule))
        set1.setColor(ContextCompat.getColor(requireContext(), R.color.primary_dark))
        set1.setValueTypeface(tvFont)
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)


        val data = BarData(dataSets)
        // Bars of zero minutes get an empty value label instead of a formatted duration.
        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (value != 0f) {
                    MetricsUtils.getDreamDurationTimeLabel(value.toInt())
                } else {
                    ""
                }
            }

        })
        data.setValueTextSize(14f)
        data.setValueTypeface(tvFont)
        // Bars are 0.9 x-units wide, which leaves a 0.1 gap between neighbouring bars.
        data.barWidth = 0.9f
        // Only horizontal scaling stays enabled, so zoom cannot distort the minute scale.
        chart.setScaleYEnabled(false)
        // The marker receives the highlighted bar's index and always shows the year title,
        // whatever period is selected. An index outside the list shows a blank.
        val marker = ChartMarker(requireContext(), R.layout.chart_marker) {
            try {
                viewModel.dreamsChartList[it].dateYearTitle
            } catch (e: Exception) {
                ""
            }
        }
        chart.marker = marker

        // The bar data and the line data are set into one CombinedData, so both draw on the same
        // chart.
        val combinedData = CombinedData()
        combinedData.setData(data)
        combinedData.setData(generateLineData())
        chart.data = combinedData
        chart.animateXY(500, 500)
        chart.invalidate()
    }

    /**
     * Builds a line set holding a single point at x 0 and y 100. With only one entry there is no
     * segment to connect, so the set shows its circle and value, and its label appears in the
     * legend.
     */
    private fun generateLineData(): LineData {
        val d = LineData()

        val entries = mutableListOf<Entry>()

        entries.add(Entry(0F, 100F))

        val set = LineDataSet(entries, "Line DataSet")
        set.color = Color.BLUE
        set.lineWidth = 3.5f
        set.setCircleColor(Color.rgb(240, 238, 70))
        set.setDrawValues(true)
        set.valueTextSize = 10f
        set.valueTextColor = Color.rgb(240, 238, 70)

        set.highLightColor = Color.MAGENTA
        // Tying the line to the left axis measures its value of 100 on the same minute scale as
        // the bars.
        set.axisDependency = YAxis.AxisDependency.LEFT
        d.addDataSet(set)

        return d
    }

    companion object {
        const val TAG = "AfterSaleFragment"
        const val ROUTE_TAG = "ROUTE_TAG"

        /**
         * Takes no arguments and sets no bundle, because the fragment loads everything through its
         * view model.
         */
        fun newInstance(): AfterSaleFragment {
            return AfterSaleFragment()
        }
    }
}
