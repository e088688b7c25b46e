/*
 * Turns the repository's stream of dream records into daily chart bars and summary statistics for
 * a sleep report. getDreams maps every repository result through buildChartResult. That method
 * sorts the records and asks initDates for one empty bucket per day of the chosen range. It then
 * groups the records by day, passes the grouping to initStatData, and fills the buckets to make
 * DreamChart items. Statistics leave through four string LiveData fields, and bars go into the
 * shared dreamsChartList, which each rebuild clears and refills.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.aftersale

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.models.DreamChart
import com.brarelin.babydreamtracker.repositories.DreamRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import javax.inject.Inject

class AfterSaleViewModel(

        val app: Application,
        var dreamRepository: DreamRepository
) : ObservableAndroidViewModel(app) {


        /**
         * Reused across rebuilds and handed out as the result data itself, so observers see the
         * same list object cleared and refilled on each rebuild.
         */
        var dreamsChartList: MutableList<DreamChart> = mutableListOf()
        /**
         * Holds the range last passed to getDreams.
         */
        var chartType = ChartType.WEEK
        /**
         * Formatted statistics written by initStatData on each rebuild; they cover every day that
         * has a dream, not only the days shown as bars.
         */
        var proportionSleep = MutableLiveData<String>()
        var averageSleep = MutableLiveData<String>()
        var countSleep = MutableLiveData<String>()
        var longestSleep = MutableLiveData<String>()

        /**
         * Observable to get the chart bars built from the [Dream] records
         */
        fun getDreams(chartType: ChartType): LiveData<Result<List<DreamChart>>> {
                this.chartType = chartType
                // switchMap rebuilds the chart for each repository emission, so changes in stored
                // dreams redraw it.
                return dreamRepository.getDreams(false, true)
                        .switchMap { result ->
                                buildChartResult(chartType, result)
                        }
        }

        private fun buildChartResult(chartType: ChartType, result: Result<List<Dream>>?): LiveData<Result<List<DreamChart>>> {
                // When the result carries no data, the chart list keeps its contents from the
                // previous call and only the error is passed on.
                val recordList = result?.data?.toMutableList()
                if (recordList != null) {
                        val format = SimpleDateFormat(app.getString(R.string.date_month_format), Locale.getDefault())
                        val formatYear = SimpleDateFormat(app.getString(R.string.date_year_format), Locale.getDefault())

                        dreamsChartList.clear()
                        // sortBy puts null finish dates first, so last() in initDates picks the
                        // latest finished dream.
                        if (recordList.size > 1) {
                                recordList.sortBy {
                                        it.finishDate
                                }
                        }
                        // Keys run from oldest to newest and end on the day of the latest dream;
                        // the map keeps insertion order, which becomes the bar order.
                        val dates = initDates(recordList, chartType)
                        Log.e("dates", dates.toString())
                        // Dreams are bucketed by the local midnight of their finish time, so a
                        // night crossing midnight counts toward the following day. A dream with
                        // no finish date counts on the current day, as initDates does.
                        val dreamsGroupedByDate = mutableMapOf<Date?, MutableList<Dream>>().apply {
                                recordList.forEach {
                                        val calendar = Calendar.getInstance()
                                        calendar.time = it.finishDate ?: Date()
                                        calendar.set(Calendar.SECOND, 0)
                                        calendar.set(Calendar.MINUTE, 0)
                                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                                        calendar.set(Calendar.MILLISECOND, 0)
                                        // Date equality compares milliseconds, so dreams ending on
                                        // the same local day share one list and match the midnight
                                        // keys made by initDates.
                                        this.getOrPut(calendar.time) { mutableListOf() }.add(it)
                                }
                        }
                        initStatData(dreamsGroupedByDate as Map<Date, MutableList<Dream>>)
                        val mutableMap = mutableMapOf<Date?, Boolean?>()
                        (dates.keys + dreamsGroupedByDate.keys).associateTo(mutableMap) {
                                // Only days inside the range receive dreams; a group whose day
                                // falls outside it finds no bucket and is left out of the bars.
                                it to dreamsGroupedByDate[it]?.let { dreamsGroup -> dates[it]?.addAll(dreamsGroup) }
                        }
                        Log.e("result", dates.toString())
                        dates.forEach {
                                // Each bar gets month and year labels from the day key, plus the
                                // total minutes and a duration label for that day's dreams.
                                dreamsChartList.add(DreamChart(
                                        format.format(it.key), formatYear.format(it.key), MetricsUtils.getDreamMinutesForDay(it.value), MetricsUtils.getDreamDurationTimeLabel(it.value)
                                ))
                        }
                }
                // Errors are logged and sent to Crashlytics, then returned alongside whatever
                // chart list is present.
                result?.error?.let {
                        it.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(it)
                }
                return MutableLiveData<Result<List<DreamChart>>>().apply {
                        value = Result<List<DreamChart>>().apply {
                                data = dreamsChartList
                                error = result?.error
                        }
                }
        }


        private fun initStatData(groupedDreams: Map<Date, List<Dream>>) {
                val formatter = Formatter(StringBuilder())
                var countSleep = 0
                var longestSleep = 0
                val dayMinutes = arrayListOf<Int>()
                groupedDreams.forEach {
                        dayMinutes.add(MetricsUtils.getDreamMinutesForDay(it.value))
                        countSleep += it.value.size
                        // Dream length in whole minutes is finish minus start; a missing date
                        // counts as time zero.
                        longestSleep = maxOf(longestSleep, it.value.maxOf { dream ->
                                ((dream.finishDate?.time ?: 0L) - (dream.startDate?.time ?: 0L)) / 60000
                        }.toInt())
                }
                // With no groups the average is NaN, which toInt turns into 0.
                val average = dayMinutes.average()
                averageSleep.value = MetricsUtils.getDreamDurationTimeLabel(average.toInt())
                val sum = dayMinutes.sum().toFloat()
                // Share of the covered days spent asleep: 2 days holding 600 minutes give 600 / (2
                // × 1440) × 100 ≈ 20.8, shown as "20.8%".
                val proportion = if (sum == 0.0f) 0.0f else (sum / (dayMinutes.size.toLong() * (24 * 60 * 60 * 1000) / 60000) * 100)
                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                proportionSleep.value = "${formatter.format(Locale.US, "%1.1f", proportion)}%"
                this.countSleep.value = countSleep.toString()
                this.longestSleep.value = MetricsUtils.getDreamDurationTimeLabel(longestSleep)
                Log.e("average", averageSleep.toString())
                Log.e("proportion", proportionSleep.toString())
                Log.e("countSleep", this.countSleep.toString())
                Log.e("longestSleep", this.longestSleep.toString())
        }

        private fun initDates(dreams: MutableList<Dream>, chartType: ChartType): Map<Date, MutableList<Dream>> {
                val result = mutableMapOf<Date, MutableList<Dream>>()
                if (dreams.isNotEmpty()) {
                        val lastDreamDate = dreams.last().finishDate
                        val calendar: Calendar = Calendar.getInstance()
                        calendar.time = lastDreamDate ?: Date()
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        // Builds countOfBars + 1 buckets, from countOfBars days before the last
                        // dream's day up to that day itself; WEEK gives 7.
                        for (i in chartType.countOfBars downTo 0) {
                                val item = Date()
                                // Adding days on a clone leaves the base calendar untouched, and
                                // DAY_OF_YEAR arithmetic rolls over month and year boundaries.
                                item.time = (calendar.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -i) }.timeInMillis
                                result[item] = mutableListOf()
                        }
                }
                return result
        }

        class Factory @Inject constructor(
                var application: Application,
                var dreamRepository: DreamRepository
        ) : ViewModelProvider.Factory {

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // modelClass is ignored; the factory always returns an AfterSaleViewModel
                        // built from its injected application and repository.
                        return AfterSaleViewModel(
                                application,
                                dreamRepository
                        ) as T
                }
        }

        /**
         * countOfBars is one less than the number of bars drawn, giving 7, 31 and 366 for the
         * three ranges.
         */
        enum class ChartType(var countOfBars: Int) {
                WEEK(6),
                MONTH(30),
                YEAR(365),
        }
}
