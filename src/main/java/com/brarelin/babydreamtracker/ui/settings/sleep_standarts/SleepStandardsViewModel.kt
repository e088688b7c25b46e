/*
 * Builds a fixed table of sleep norms by age band and, when `date` is set, flags the band that
 * holds the baby's age in months. The result is wrapped in a Result and handed out through a new
 * MutableLiveData. Each call to getSleepStandards rebuilds the list and the LiveData, so the only
 * state kept between calls is `date` and `dateIsValid`. Callers set `date` before calling to get a
 * row flagged. The nested Factory builds the view model from the injected Application.
 */
package com.brarelin.babydreamtracker.ui.settings.sleep_standarts

import android.app.Application
import android.util.Range
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.MetricsUtils.Companion.EMPTY_VALUE
import com.brarelin.babydreamtracker.MetricsUtils.Companion.INFINITY_VALUE
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import java.util.Date
import javax.inject.Inject

class SleepStandardsViewModel(val app: Application) : ObservableAndroidViewModel(app) {

    /**
     * Date passed to MetricsUtils.getBabyAgeInMonths; while null, getSleepStandards flags no row.
     */
    var date: Date? = null

    fun getSleepStandards(): MutableLiveData<Result<List<SleepStandard>>> {

        // The first range of each row is an age band in months, since it is compared with
        // babyAgeInMonths. The bands run contiguously: each upper bound equals the next lower
        // bound, from 0 up to INFINITY_VALUE. Range.create needs lower <= upper, which every row
        // here keeps. The two oldest bands hold EMPTY_VALUE in their last two ranges rather than
        // figures.
        val sleepStandards = mutableListOf(
            SleepStandard(
                Range.create(0.0, 2.0),
                Range.create(15.0, 18.0),
                Range.create(8.0, 10.0),
                Range.create(6.0, 9.0),
                Range.create(3, 5),
            ),
            SleepStandard(
                Range.create(2.0, 3.0),
                Range.create(15.0, 17.0),
                Range.create(8.0, 10.0),
                Range.create(6.0, 7.0),
                Range.create(3, 4),
            ),
            SleepStandard(
                Range.create(3.0, 4.0),
                Range.create(14.0, 16.0),
                Range.create(9.0, 11.0),
                Range.create(5.0, 5.0),
                Range.create(3, 4),
            ),
            SleepStandard(
                Range.create(4.0, 6.0),
                Range.create(15.0, 15.0),
                Range.create(10.0, 10.0),
                Range.create(4.0, 5.0),
                Range.create(3, 3),
            ),
            SleepStandard(
                Range.create(6.0, 9.0),
                Range.create(14.5, 14.5),
                Range.create(11.0, 11.0),
                Range.create(3.5, 3.5),
                Range.create(2, 3),
            ),
            SleepStandard(
                Range.create(9.0, 12.0),
                Range.create(13.5, 14.0),
                Range.create(11.0, 11.0),
                Range.create(2.0, 3.5),
                Range.create(2, 2),
            ),
            SleepStandard(
                Range.create(12.0, 18.0),
                Range.create(13.5, 13.5),
                Range.create(11.0, 11.5),
                Range.create(2.0, 2.5),
                Range.create(1, 2),
            ),
            SleepStandard(
                Range.create(18.0, 30.0),
                Range.create(12.5, 13.0),
                Range.create(10.5, 11.0),
                Range.create(1.5, 2.5),
                Range.create(1, 1),
            ),
            SleepStandard(
                Range.create(30.0, 36.0),
                Range.create(12.0, 12.0),
                Range.create(10.5, 10.5),
                Range.create(1.5, 1.5),
                Range.create(1, 1),
            ),
            SleepStandard(
                Range.create(36.0, 60.0),
                Range.create(11.5, 11.5),
                Range.create(11.5, 11.5),
                Range.create(EMPTY_VALUE.toDouble(), EMPTY_VALUE.toDouble()),
                Range.create(EMPTY_VALUE, EMPTY_VALUE),
            ),
            SleepStandard(
                Range.create(60.0, INFINITY_VALUE.toDouble()),
                Range.create(11.0, 11.0),
                Range.create(11.0, 11.0),
                Range.create(EMPTY_VALUE.toDouble(), EMPTY_VALUE.toDouble()),
                Range.create(EMPTY_VALUE, EMPTY_VALUE),
            ),
        )
        // The band test is half-open, lower inclusive and upper exclusive, and the bands touch
        // without overlap, so at most one row is flagged. For example, an age of 6 months fails
        // 4.0 to 6.0 because 6 is not below 6, and matches 6.0 to 9.0. An age below 0 matches no
        // band.
        date?.let { date ->
            val babyAgeInMonths = MetricsUtils.getBabyAgeInMonths(date)
            sleepStandards.forEach { ssItem ->
                if (babyAgeInMonths >= ssItem.ageRange.lower && babyAgeInMonths < ssItem.ageRange.upper) {
                    ssItem.isSelected = true
                }
            }
        }

        // Only data is set on the Result; the list goes out with any flag already applied.
        val result = Result<List<SleepStandard>>()
        result.data = sleepStandards
        // Assigning value is synchronous, so observers get the list on first subscribe. LiveData
        // only allows this from the main thread.
        val data = MutableLiveData<Result<List<SleepStandard>>>()
        data.value = result
        return data
    }

    var dateIsValid = MutableLiveData(false)


    /**
     * Returns a SleepStandardsViewModel whatever modelClass is asked for, so this factory only
     * suits this view model.
     */
    class Factory @Inject constructor(var application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SleepStandardsViewModel(application) as T
        }
    }

}
