/*
 * Shows a flat list of Dream entries in a RecyclerView, where each entry becomes one of three
 * rows: a day header when it is a DateDreamTitle, an awake-period row when isActivePeriod is set,
 * or a sleep row otherwise. getItemViewType picks the row kind, and onCreateViewHolder inflates
 * the matching layout and stores the context and date format that the holders later read.
 * onBindViewHolder then hands the entry to that holder's show method. Sleep rows report taps back
 * through the two callbacks, and removeDream drops a row with its removal animation.
 */
package com.brarelin.babydreamtracker.ui.dreams

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * data is kept by reference, so changes made to it outside removeDream need a matching notify
 * call.
 */
class DreamsRecyclerAdapter(
  var data: MutableList<Dream>,
  var itemClick: (Dream?) -> Unit,
  var itemLongClick: (Dream?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Formats the wake-up clock time in 24-hour form, such as 07:05.
   */
  private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getItemViewType(position: Int) = when {
        // The header test comes first because a DateDreamTitle is itself a Dream, so a header is
        // typed DATE whatever its isActivePeriod flag holds.
        data[position] is DateDreamTitle -> DATE
        data[position].isActivePeriod -> ACTIVE
        else -> SLEEP
    }

  /**
   * Set on each onCreateViewHolder call, and holders read it only while binding, which always
   * comes after a holder was created.
   */
  lateinit var context: Context

  /**
   * Null until the first holder is created, and getHumanReadableDate falls back to an empty string
   * while it is null.
   */
  private var dateFormat: SimpleDateFormat? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    context = parent.context
    val dateFormatTemplate = context.getString(R.string.date_year_full_format)
    dateFormat = SimpleDateFormat(dateFormatTemplate, Locale.getDefault())

    return when (viewType) {
        SLEEP -> DreamHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_dream, parent, false))
        DATE -> DateHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_dream_date, parent, false))
        ACTIVE -> ActiveHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_dream_active, parent, false))
        else ->  throw IllegalStateException("Invalid gift item view type")
    }
  }

  override fun getItemCount() = data.size

  /**
   * The holder's class follows the view type that getItemViewType chose, so the cast to
   * DateDreamTitle holds.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
        is DreamHolder -> holder.showDream(data[position])
        is DateHolder -> {
            val date = data[position] as DateDreamTitle
            return holder.showDate(date)
        }
        is ActiveHolder -> holder.showActivePeriod(data[position])
    }
  }

  fun removeDream(dream: Dream) {
    // Uses the last entry whose id matches
    val item = data.withIndex().findLast { it.value.id == dream.id }?.index ?: -1
    // An index of -1 means no entry has that id, so nothing is removed or notified.
    if (item != -1) {
      data.removeAt(item)
      notifyItemRemoved(item)
    }
  }

  inner class DateHolder(var view: View) : RecyclerView.ViewHolder(view) {
    fun showDate(date: DateDreamTitle) {
      view.findViewById<TextView>(R.id.dateText).text = date.dateTitle
    }
  }

  inner class DreamHolder(var view: View) : RecyclerView.ViewHolder(view) {
    fun showDream(dream: Dream) {
      view.findViewById<TextView>(R.id.durationText).text = MetricsUtils.getHumanReadableDuration(dream, context)
      view.findViewById<TextView>(R.id.dateText).text = if (dream.finishDate != null) {
          context.getString(R.string.baby_waked_up) + " " + getHumanReadableDate(
            dream.finishDate!!
          ) + " " + context.getString(R.string.in_time) +
              " " + timeFormat.format(dream.finishDate)
      } else {
          context.getString(R.string.dream_doesnt_end)
      }
      // adapterPosition is read when the tap happens, so the callback gets the right entry even
      // after earlier rows were removed.
      view.findViewById<CardView>(R.id.container).setOnClickListener {
        itemClick(data[adapterPosition])
      }
      view.findViewById<CardView>(R.id.container).setOnLongClickListener {
        itemLongClick(data[adapterPosition])
        true
      }
      // The more button fires the same callback as a long press.
      view.findViewById<MaterialButton>(R.id.moreButton).setOnClickListener {
        itemLongClick(data[adapterPosition])
      }
      showImage(dream)
    }

    private fun showImage(dream: Dream) {
      // Sleep that starts and ends on the same day, as judged by MetricsUtils.isSameDay, gets the
      // day icon, and any other sleep gets the night icon.
      if (MetricsUtils.isSameDay(dream.startDate, dream.finishDate)) {
        view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.day)
      } else {
        view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.night)
      }
    }

    /**
     * Returns the today label when less than 24 hours have passed since midnight of date, and the
     * full formatted date otherwise. Example: woke at 07:30 today and now 15:00 gives 15 hours, so
     * today; woke yesterday at 23:00 gives 39 hours, so the date.
     */
    private fun getHumanReadableDate(date: Date): String {
      val calendar = Calendar.getInstance()
      calendar.time = date
      calendar[Calendar.HOUR_OF_DAY] = 0
      calendar[Calendar.MINUTE] = 0
      calendar[Calendar.SECOND] = 0

      val timeDiff = System.currentTimeMillis() - calendar.timeInMillis
      // Integer division truncates, so 23 hours 59 minutes counts as 23.
      val hours = timeDiff / (1000 * 60 * 60)

      return if (hours < 24) {
        context.getString(R.string.today)
      } else {
        dateFormat?.format(date) ?: ""
      }
    }
  }

    inner class ActiveHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun showActivePeriod(dream: Dream) {
            view.findViewById<TextView>(R.id.activeDurationText).text = MetricsUtils.getHumanReadableDuration(dream, context)
        }
    }

    companion object {
        private const val SLEEP = 0
        private const val DATE = 1
        private const val ACTIVE = 2
    }
}
