/*
 * Builds one new dream from separate day and time picks, checks it, and saves it through the
 * repository. setStartDate and setFinishDate store the picked day, while setStartDream and
 * setFinishDream store the picked hour and minute. Each of these four methods merges the stored
 * day with the stored time into the dream and then reruns validation. Validation updates
 * sleepIsValid and, whenever it reaches the overlap test, alertTextLiveData. getAllDreams should
 * run before times are picked, because the overlap test reads the list it loads.
 */
package com.brarelin.babydreamtracker.ui.dreams.create

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.repositories.DreamRepository

import java.util.Calendar
import java.util.Date
import java.util.UUID

import javax.inject.Inject

class CreateDreamViewModel(
    val app: Application,
    var dreamRepository: DreamRepository
) : ObservableAndroidViewModel(app) {

    /**
     * The last picked hours and minutes are kept so that a later change of day can reapply them.
     */
    var fromHours: Int = 0
    var fromMinutes: Int = 0
    var toHours: Int = 0
    var toMinutes: Int = 0

    var sleepIsValid: MutableLiveData<Boolean> = MutableLiveData(false)
    var alertTextLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    lateinit var dream: Dream
    var startDate: Date = Date()
    var finishDate: Date = Date()

    /**
     * This list stays empty until the repository emits a result in getAllDreams, so until then the
     * overlap test sees only the edited dream and finds no conflict.
     */
    var allDreams: List<Dream> = emptyList()

    init {
        // isDreamConflicted uses this random id to find the edited dream again after sorting.
        dream = Dream(UUID.randomUUID().toString())
        dream.isFinished = true
    }

    fun getAllDreams(){
        dreamRepository.getDreams(false, true).observeForever { result ->
            result.data?.let {
                allDreams = it
                Log.e("allDreams",allDreams.toString())
            }
        }
    }

    fun saveDream(): MutableLiveData<Result<Long>> {
        return dreamRepository.insertDream(dream)
    }

    /**
     * Only the calendar's day survives, because setStartDream overwrites the hour and minute with
     * the stored ones. This lets day and time be picked in either order.
     */
    fun setStartDate(cal: Calendar) {
        startDate = cal.time
        setStartDream(fromHours, fromMinutes)
    }

    fun setFinishDate(cal: Calendar) {
        finishDate = cal.time
        setFinishDream(toHours, toMinutes)
    }

    // Set full date time
    fun setStartDream(
        hours: Int,
        minutes: Int
    ) {
        fromHours = hours
        fromMinutes = minutes

        val fromCalendar: Calendar = Calendar.getInstance()
        fromCalendar.time = startDate
        fromCalendar.set(Calendar.HOUR_OF_DAY, hours)
        fromCalendar.set(Calendar.MINUTE, minutes)
        fromCalendar.set(Calendar.SECOND, 0)
        fromCalendar.set(Calendar.MILLISECOND, 0)

        dream.startDate = fromCalendar.time

        checkDreamIsValid()
    }

    private fun checkDreamIsValid() {
        // The checks short-circuit, so isDreamConflicted, and with it alertTextLiveData, runs only
        // once both ends are set, the finish is after the start and the finish is before now.
        if (dream.startDate != null && dream.finishDate != null && dream.finishDate!!.after(dream.startDate) && dream.finishDate!!.before(
                Date()
            ) && !isDreamConflicted(allDreams)
        ) {
            sleepIsValid.value = true
        } else {
            sleepIsValid.value = false
        }
    }

    // Checks the edited dream against its neighbours when all dreams are sorted by start date, newest first
    fun isDreamConflicted(data: List<Dream>): Boolean {
        // The input list is copied, so adding the edited dream leaves the caller's list unchanged.
        val allDreams = data.toMutableList()
        allDreams.add(dream)
        // Example: A runs 20:00–22:00, B runs 14:00–16:00 and the new dream runs 21:00–23:00.
        // Sorted newest first, this gives new, A, B. The new dream sits at index 0, and its 21:00
        // start is before A's 22:00 finish, so a conflict is reported.
        val sortedDream = allDreams.sortedByDescending { it.startDate }.toMutableList()
        for (i in sortedDream.toList().indices) {
            val currentDream = sortedDream[i]
            if (currentDream.id == dream.id) {
                // The previous entry is the newer neighbour and the next entry is the older one.
                // There is a conflict when the dream ends after the newer one starts or starts
                // before the older one ends.
                if (i > 0 && i < sortedDream.size - 1) {
                    val previousDream: Dream = sortedDream[i - 1]
                    val nextDream: Dream = sortedDream[i + 1]
                    if (currentDream.finishDate?.after(previousDream.startDate) == true || currentDream.startDate?.before(
                            nextDream.finishDate
                        ) == true
                    ) {
                        sortedDream.removeAt(i)
                        alertTextLiveData.value = true
                        return true
                    }
                } else if (i == 0 && sortedDream.size > 1) {
                    val nextDream: Dream = sortedDream[i + 1]
                    if (currentDream.startDate?.before(nextDream.finishDate) == true) {
                        sortedDream.removeAt(i)
                        alertTextLiveData.value = true
                        return true
                    }
                } else if (i == sortedDream.size - 1 && sortedDream.size > 1) {
                    val previousDream: Dream = sortedDream[i - 1]
                    if (currentDream.finishDate?.after(previousDream.startDate) == true) {
                        sortedDream.removeAt(i)
                        alertTextLiveData.value = true
                        return true
                    }
                }
                // Only the first entry with this id is examined.
                break
            }
        }
        alertTextLiveData.value = false
        return false
    }

    // Set full date time
    fun setFinishDream(
        hours: Int,
        minutes: Int,
    ) {
        toHours = hours
        toMinutes = minutes

        val untilCalendar: Calendar = Calendar.getInstance()
        untilCalendar.time = finishDate
        untilCalendar.set(Calendar.HOUR_OF_DAY, hours)
        untilCalendar.set(Calendar.MINUTE, minutes)
        untilCalendar.set(Calendar.SECOND, 0)
        untilCalendar.set(Calendar.MILLISECOND, 0)

        dream.finishDate = untilCalendar.time

        checkDreamIsValid()
    }

    /**
     * Lets the ViewModelProvider build this view model with the injected application and
     * repository.
     */
    class Factory @Inject constructor(
        var application: Application,
        var dreamRepository: DreamRepository
    ) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CreateDreamViewModel(application, dreamRepository) as T
        }
    }
}
