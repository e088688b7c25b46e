/*
 * Turns the repository's dreams into daily chart bars and summary figures for the stats screen.
 * getDreams maps each repository result through switchMap. It sorts the dreams by finish date,
 * sets up an empty bar for each day with initDates, and groups the dreams by local midnight. It
 * then fills the four summary LiveData fields through initStatData, merges each group into its
 * day's bar, and builds one DreamChart per day. The same dreamsChartList is reused for every
 * emission and rebuilt in place. Factory supplies the application and repository that the
 * constructor needs.
 */
package com.brarelin.babydreamtracker.ui.stats

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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

class StatsViewModel(val app: Application,
                     var dreamRepository: DreamRepository) : ObservableAndroidViewModel(app) {

    /**
     * The same list is handed out by every emission of getDreams. Only a result that carries data
     * clears and rebuilds it.
     */
    var dreamsChartList: MutableList<DreamChart> = ArrayList()
    var chartType = ChartType.WEEK


    fun getDreams(chartType: ChartType): LiveData<Result<List<DreamChart>>> {
        this.chartType = chartType
        return Transformations.switchMap(dreamRepository.getDreams(false,
                true)) { result ->
            result?.data?.let {
                val dreams = it.toMutableList()
                val dateFormat = SimpleDateFormat(app.getString(R.string.date_month_format), Locale.getDefault())
                val dateYearFormat = SimpleDateFormat(app.getString(R.string.date_year_format), Locale.getDefault())
                dreamsChartList.clear()
                if (dreams.size > 1) {
                    // Sorting puts the latest finish date last, and initDates reads that as the
                    // chart's final day. With sortBy, dreams that have no finish date sort first.
                    dreams.sortBy { it.finishDate }
                }
                val dates = initDates(dreams, chartType)
                Log.e("dates", dates.toString())
                val groups = dreams.groupBy {
                    // Truncating to local midnight gives the same kind of key as initDates, so
                    // both maps can match by date. A dream with no finish date counts on the
                    // current day, as initDates does.
                    Calendar.getInstance().apply {
                        time = it.finishDate ?: Date()
                        set(Calendar.SECOND, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MILLISECOND, 0)
                        time
                    }.time
                }
                // The statistics use every grouped day, including days outside the charted window.
                initStatData(groups)
                // Merges each day's dreams into the matching chart bar
                (dates.keys + groups.keys)
                        .associateWith {
                            // Only days already present in dates receive dreams, so a group whose
                            // day falls outside the window never reaches a bar. The map that
                            // associateWith builds is thrown away.
                            groups[it]?.let { s ->
                                dates[it]?.addAll(s)
                            }
                        }
                Log.e("result", dates.toString())
                // mutableMapOf keeps insertion order, and initDates inserts the oldest day first,
                // so the bars run forward in time.
                for (key in dates) {
                    dreamsChartList.add(
                        DreamChart(
                            dateFormat.format(key.key), dateYearFormat.format(key.key),
                            dreamDurationMinutes = MetricsUtils.getDreamMinutesForDay(key.value), dreamDurationTitle = MetricsUtils.getDreamDurationTimeLabel(key.value)
                        )
                    )
                }
            }
            // An error is printed and sent to Crashlytics whether or not data came with it.
            if (result != null) {
                result.error?.let {
                    it.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }

            MutableLiveData<Result<List<DreamChart>>>().apply {
                // Each emission wraps the same list instance, which is cleared and refilled on the
                // next result with data. A load error is handed on with it.
                value = Result<List<DreamChart>>().apply { data = dreamsChartList; error = result?.error }
            }
        }
    }

    /**
     * Computes four summaries over the grouped days: the average minutes per day, the share of
     * those days spent asleep, the total number of dreams, and the longest single dream in
     * minutes.
     */
    private fun initStatData(groups: Map<Date, List<Dream>>) {
        val fmt = Formatter(StringBuilder())
        val averageList = ArrayList<Int>()
        var longestDuration = 0
        var countSleep = 0
        for (entry in groups) {
            averageList.add(MetricsUtils.getDreamMinutesForDay(entry.value))
            countSleep += entry.value.size
            // groupBy never yields an empty list, so maxOf always has an element. A missing start
            // or finish time counts as epoch zero.
            val entryLongest = entry.value.maxOf {
                ((it.finishDate?.time
                        ?: 0L) - (it.startDate?.time ?: 0L)) / 60000L
            }.toInt()
            if (entryLongest > longestDuration) {
                longestDuration = entryLongest
            }
        }
        // With no groups, average() is NaN, and toInt turns that into 0.
        averageSleep.value = MetricsUtils.getDreamDurationTimeLabel(averageList.average().toInt())
        var percent = averageList.sum().toFloat()
        // Divides the total minutes by the minutes in all grouped days, 1440 each. For days of 600
        // and 720 minutes this gives 1320 / 2880 * 100 ≈ 45.8, shown as "45.8%".
        percent = if (percent == 0f) 0f else percent / (averageList.size * 86400000L / 60000L) * 100
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        proportionSleep.value = "${fmt.format(java.util.Locale.US, "%1.1f", percent)}%"
        this.countSleep.value = countSleep.toString()
        this.longestSleep.value = MetricsUtils.getDreamDurationTimeLabel(longestDuration)

        Log.e("average", averageSleep.toString())
        Log.e("proportion", proportionSleep.toString())
        Log.e("countSleep", this.countSleep.toString())
        Log.e("longestSleep", this.longestSleep.toString())
    }

    /**
     * Builds countOfBars + 1 empty buckets keyed by local midnight, ending on the day of the last
     * dream's finish date, or today if it has none. For WEEK (6) and a last day D, the keys run
     * from D−6 to D. An empty dream list gives an empty map, so no bars appear.
     */
    private fun initDates(
            dreams: List<Dream>,
            chartType: ChartType
    ): MutableMap<Date, MutableList<Dream>> {
        val mappedLists = mutableMapOf<Date, MutableList<Dream>>()
        if (dreams.isNotEmpty()) {
            val lastDate = dreams.last().finishDate
            val today = Calendar.getInstance().apply {
                time = lastDate ?: Date()
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MILLISECOND, 0)
            }
            for (i in chartType.countOfBars downTo 0) {
                mappedLists[Date().apply {
                    // Each key comes from a clone, so the base day stays fixed. Calendar.add on
                    // DAY_OF_YEAR also crosses month and year boundaries.
                    time = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -i) }.timeInMillis
                }] = arrayListOf()
            }
        }
        return mappedLists
    }


    /**
     * The summary fields hold formatted strings, written by initStatData for each result that
     * carries data.
     */
    var proportionSleep = MutableLiveData<String>()

    var averageSleep = MutableLiveData<String>()
    var countSleep = MutableLiveData<String>()

    var longestSleep = MutableLiveData<String>()

    /**
     * countOfBars is the offset of the oldest day, so a chart has countOfBars + 1 bars: 7 for
     * WEEK.
     */
    enum class ChartType constructor(var countOfBars: Int) {

        WEEK(6),
        MONTH(30),
        YEAR(365)
    }

    class Factory
    @Inject
    constructor(
            var application: Application,
            var dreamRepository: DreamRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a StatsViewModel for any requested class. The cast is unchecked.
            return StatsViewModel(application, dreamRepository) as T
        }
    }
}
