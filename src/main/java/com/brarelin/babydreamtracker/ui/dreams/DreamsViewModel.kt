/*
 * Turns the repository's sleep records into the list the dreams screen shows. getDreams maps each
 * result in two steps: first it adds an awake-period entry into each gap between sleeps and keeps
 * that list in dreams. Then it inserts a day header before each new calendar day and puts that
 * display list both in dreamsForViewing and in the result's data. addDream, editDream and
 * deleteDream change dreams and rebuild dreamsForViewing with the same two steps in the same
 * order, and only deleteDream also calls the repository. The display list runs newest first.
 */
package com.brarelin.babydreamtracker.ui.dreams

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.repositories.DreamRepository

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

class DreamsViewModel(val app: Application, var dreamRepository: DreamRepository) : ObservableAndroidViewModel(app) {

  /**
   * Sleeps plus the inserted awake periods, without headers; each rebuild starts from this list.
   */
  var dreams: MutableList<Dream> = ArrayList()
  /**
   * dreams with day headers added; this is the list the adapter shows.
   */
  var dreamsForViewing: MutableList<Dream> = ArrayList()
  var isProVersion = false

  /**
   * Lets a ViewModelProvider build this view model with injected dependencies.
   */
  class Factory @Inject constructor(var application: Application, var dreamRepository: DreamRepository) :
    ViewModelProvider.Factory {
    /**
     * The cast is unchecked because create returns a DreamsViewModel for any requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return DreamsViewModel(application, dreamRepository) as T
    }
  }

  @JvmName("getDreamsLiveData")
  fun getDreams(): LiveData<Result<List<Dream>>> {
    // switchMap wraps each mapped result in a fresh LiveData that already holds it, so it acts as
    // a plain map over the repository stream.
    return Transformations.switchMap(
      dreamRepository.getDreams(false, true)
    ) {
      // A result without data is passed on unchanged.
      if (it?.data != null) {
        // Copies are passed because createBetweenDreamsPeriods removes items from the list it is
        // given.
        dreams = createBetweenDreamsPeriods(ArrayList(it.data!!))
        dreamsForViewing = splitByDate(ArrayList(dreams))
        it.data = dreamsForViewing
      }
      val data = MutableLiveData<Result<List<Dream>>>()
      data.value = it
      return@switchMap data
    }
  }

  private fun createBetweenDreamsPeriods(in_dreams: MutableList<Dream>): MutableList<Dream> {
      if (in_dreams.isEmpty()) {
          return in_dreams
      }

      // Удаляем все активные периоды
      in_dreams.removeAll { it.isActivePeriod }

      // Sorting newest first means each newer sleep's start is compared with the finish of the
      // next, older sleep.
      val sortedDreams = in_dreams.sortedByDescending { it.startDate }.toMutableList()
      val listIterator = sortedDreams.listIterator()
      var previousItem = listIterator.next()

      while (listIterator.hasNext()) {
          val nextItem = listIterator.next()
          // A gap exists when the newer sleep starts after the older one finished. Example: sleeps
          // 13:00-15:00 and 09:00-11:00 become [13:00-15:00, awake 11:00-13:00, 09:00-11:00].
          if (previousItem.startDate?.after(nextItem.finishDate) == true) {
              val newDream = Dream().apply {
                  finishDate = previousItem.startDate
                  startDate = nextItem.finishDate
                  isActivePeriod = true
              }
              // set puts the awake entry where the older sleep was, and add reinserts that sleep
              // after it, leaving the cursor past both so the loop carries on from the sleep.
              listIterator.set(newDream)
              listIterator.add(nextItem)
          }
          previousItem = nextItem
      }

      return sortedDreams
  }

  /**
   * Sorts newest first and puts a DateDreamTitle before the first entry of each calendar day.
   * Example: entries on the 5th, 5th and 4th give [header 5th, e, e, header 4th, e].
   */
  fun splitByDate(in_dreams: List<Dream>): MutableList<Dream> {
    if (in_dreams.isEmpty()) {
      return in_dreams.toMutableList()
    }
    val sortedDreams = in_dreams.sortedByDescending { it.startDate }.toMutableList()
    val listIterator = sortedDreams.listIterator()
    var previousItem = listIterator.next()
    while (listIterator.hasNext()) {
      val nextItem = listIterator.next()
      if (differentDates(previousItem, nextItem)) {
        // The header is labelled with, and carries, the start date of the first entry of the new
        // day.
        val newDream = DateDreamTitle(createDateTitle(nextItem.startDate))
        newDream.startDate = nextItem.startDate
        listIterator.set(newDream)
        listIterator.add(nextItem)
      }
      previousItem = nextItem
    }
    // The loop adds headers only where the day changes, so the newest day gets its header here.
    sortedDreams.add(0, DateDreamTitle(createDateTitle(sortedDreams[0].startDate)))
    return sortedDreams
  }

  private fun createDateTitle(startDate: Date?): String {
    // The label is relative to the current time, and a null start date gives an empty label.
    return if (startDate != null) {
      MetricsUtils.getDateLabel(startDate, Date(), app.baseContext)
    } else {
      ""
    }
  }

  private fun differentDates(firstDream: Dream, secondDream: Dream): Boolean {
    // Compares the calendar day, month and year of the start dates in the default time zone. An
    // entry with no start date yields -1 for each, so two such entries count as the same day.
    return getDay(firstDream) != getDay(secondDream) || getMonth(firstDream) != getMonth(secondDream)
        || getYear(firstDream) != getYear(secondDream)
  }

  private fun getDay(dream: Dream): Int {
    if (dream.startDate == null) return -1
    val calendar = Calendar.getInstance()
    calendar.time = dream.startDate!!
    return calendar.get(Calendar.DATE)
  }

  private fun getMonth(dream: Dream): Int {
    if (dream.startDate == null) return -1
    val calendar = Calendar.getInstance()
    calendar.time = dream.startDate!!
    return calendar.get(Calendar.MONTH)
  }

  private fun getYear(dream: Dream): Int {
    if (dream.startDate == null) return -1
    val calendar = Calendar.getInstance()
    calendar.time = dream.startDate!!
    return calendar.get(Calendar.YEAR)
  }

  fun deleteDream(dream: Dream): MutableLiveData<Result<Int>> {
    // Removes by equality and rebuilds the display list, then returns the repository's delete
    // result for the caller to observe.
    dreams.remove(dream)
    // Passing dreams itself strips its awake entries, and the rebuilt gaps go only into
    // dreamsForViewing.
    dreamsForViewing = splitByDate(createBetweenDreamsPeriods(dreams))
    return dreamRepository.deleteDream(dream)
  }

  fun addDream(dream: Dream) {
    // The new sleep is appended unsorted, and the rebuild sorts it into place.
    dreams.add(dream)
    dreamsForViewing = splitByDate(createBetweenDreamsPeriods(dreams))
  }

  fun editDream(dream: Dream) {
    // A new list is built so that dreams is swapped in whole rather than edited in place.
    val newDreams = mutableListOf<Dream>()
    dreams.forEach {
      // Every entry sharing the id is replaced.
      if (it.id == dream.id) {
        newDreams.add(dream)
      } else {
        newDreams.add(it)
      }
    }
    dreams = newDreams
    dreamsForViewing = splitByDate(createBetweenDreamsPeriods(dreams))
  }
}
