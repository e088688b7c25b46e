/*
 * Keeps one dream being edited, lets the user set its start and finish hour and minute, checks the
 * resulting interval, and saves it through the repository once it is valid. Each time setter
 * rewrites its date and then runs validateDream, which checks the order, that the end lies before
 * now, and overlaps with allDreams. getAllDreams fills allDreams, so until its data arrives the
 * overlap check sees an empty list. A failed check posts alertText to alertTextLiveData. A passed
 * check replaces dream, saves it and sets sleepIsValid to true.
 */
package com.brarelin.babydreamtracker.ui.dreams.details

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.repositories.DreamRepository
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class DreamDetailsViewModel(
    var app: Application,
    var dreamRepository: DreamRepository
) : ObservableAndroidViewModel(app) {

    /**
     * Starts with a random id and isFinished set to true. validateDream copies this flag into each
     * rebuilt dream.
     */
    var dream = Dream(UUID.randomUUID().toString()).apply {
        isFinished = true
    }

    var sleepIsValid = MutableLiveData<Boolean>()
    var alertTextLiveData = MutableLiveData<String>()

    var fromHours: Int = 0
    var fromMinutes: Int = 0
    var toHours: Int = 0
    var toMinutes: Int = 0

    var startDate = Date()
    var finishDate = Date()
    var alertText: String? = null
    var allDreams: List<Dream> = listOf()

    fun getAllDreams() {
        // The observer is never removed, so allDreams is replaced every time the repository emits
        // data.
        dreamRepository.getDreams(false,true)
            .observeForever { result ->
                result.data?.let {
                    allDreams = it
                    Log.e("allDreams", allDreams.toString())
                }
            }
    }

    fun saveDream() = dreamRepository.insertDream(dream)

    fun setStartDream(hours: Int, minutes: Int) {
        fromHours = hours
        fromMinutes = minutes
        // Only the hour and minute change; the day, seconds and milliseconds come from the
        // previous startDate, which is at first the creation time.
        startDate = Calendar.getInstance().also {
            it.time = startDate
            it[HOUR_OF_DAY] = hours
            it[MINUTE] = minutes
        }.time
        validateDream(startDate, finishDate)
    }

    private fun validateDream(
        initialDate: Date,
        finalDate: Date
    ) {
        alertText = app.getString(R.string.incorrect_time)
        // The first failing check wins. isDreamConflicted may overwrite alertText with the overlap
        // message before it is posted.
        when {
            !finalDate.after(initialDate) -> {
                alertTextLiveData.value = alertText
            }
            // A finish time equal to or later than now is rejected.
            !finalDate.before(Date()) -> {
                alertTextLiveData.value = alertText
            }
            isDreamConflicted(allDreams, initialDate, finalDate) -> {
                alertTextLiveData.value = alertText
            }
            else -> {
                // Builds a new Dream with the same id instead of changing the old one, so
                // isFinished must be copied over.
                dream = Dream(dream.id).apply {
                    this.isFinished = this@DreamDetailsViewModel.dream.isFinished
                    this.startDate = initialDate
                    this.finishDate = finalDate
                }
                // Subscribes with an empty observer and ignores the insert result.
                saveDream().observeForever {}
                sleepIsValid.value = true
            }
        }
    }

    fun setFinishDream(hours: Int, minutes: Int) {
        toHours = hours
        toMinutes = minutes
        finishDate = Calendar.getInstance().also {
            it.time = finishDate
            it[HOUR_OF_DAY] = hours
            it[MINUTE] = minutes
        }.time
        validateDream(startDate, finishDate)
    }

    fun initDreamInfo() = dreamRepository.getDayDreamCount(dream)

    // Applies the new times to the edited dream, sorts all dreams by start date (newest first)
    // and checks whether the edited dream overlaps its neighbours.
    fun isDreamConflicted(
        data: List<Dream>,
        startDate: Date,
        finishDate: Date
    ): Boolean {
        // toMutableList copies only the list, so the matched dream object is shared with data and
        // its dates change there too.
        val list = data.toMutableList()
        // A dream that no stored one has the id of is added, so a new dream is checked too.
        (list.firstOrNull { it.id == dream.id } ?: Dream(dream.id).also { list.add(it) }).also {
            it.startDate = startDate
            it.finishDate = finishDate
        }
        // Sorted newest first, so index i-1 is the later neighbour and i+1 the earlier one.
        list.sortByDescending { it.startDate }
        for (i in 0..list.lastIndex) {
            val currentDream = list[i]
            if (currentDream.id == dream.id) {
                if (i in 1 until list.size - 1) {
                    val previousTestDream = list[i - 1]
                    val nextTestDream = list[i + 1]
                    // Example: an edit of 13:00–14:00 between a later 14:30–15:00 and an earlier
                    // 10:00–12:00 ends before 14:30 and starts after 12:00, so it gives false. A
                    // null date on the edited dream counts as no overlap.
                    return if (currentDream.finishDate?.after(previousTestDream.startDate) != true && currentDream.startDate?.before(
                            nextTestDream.finishDate
                        ) != true
                    ) {
                        false
                    } else {
                        alertText = app.getString(R.string.dream_adding_alert)
                        list.removeAt(i)
                        true
                    }
                } else {
                    // The newest dream has only an earlier neighbour, so only its start is
                    // checked.
                    if (i == 0 && list.size > 1) {
                        val nextTestDream = list[i + 1]
                        if (currentDream.startDate?.before(nextTestDream.finishDate) == true) {
                            alertText = app.getString(R.string.dream_adding_alert)
                            list.removeAt(i)
                            return true
                        }
                    } else if (i == list.size - 1 && list.size > 1) {
                        // The oldest dream has only a later neighbour, so only its finish is
                        // checked.
                        val previousTestDream = list[i - 1]
                        if (currentDream.finishDate?.after(previousTestDream.startDate) == true) {
                            alertText = app.getString(R.string.dream_adding_alert)
                            list.removeAt(i)
                            return true
                        }
                    }
                    // A list holding only the edited dream has nothing to overlap.
                    return false
                }
            }
        }
        return false
    }

    class Factory @Inject constructor(
        var application: Application,
        var dreamRepository: DreamRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a DreamDetailsViewModel.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DreamDetailsViewModel(application, dreamRepository) as T
        }

    }
}
