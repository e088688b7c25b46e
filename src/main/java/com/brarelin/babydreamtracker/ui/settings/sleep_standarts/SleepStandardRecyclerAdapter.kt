/*
 * Shows SleepStandard rows in a RecyclerView, one card per row. onCreateViewHolder inflates the
 * card and captures the Context that the holder later uses for strings and colors.
 * onBindViewHolder hands each item to EntityHolder.showEntity, which fills five text fields and
 * tints the value part of four of them with the dark primary color. A selected row gets a dark
 * primary card stroke, the others a light background stroke.
 */
package com.brarelin.babydreamtracker.ui.settings.sleep_standarts

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R

class SleepStandardRecyclerAdapter(var data: List<SleepStandard>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder and read by EntityHolder, so it must not be touched before
     * the first holder is created.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_sleep_standarts, parent, false)
        return EntityHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns EntityHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntityHolder).showEntity(data[position])
    }

    inner class EntityHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun showEntity(sleepStandard: SleepStandard) {
            view.findViewById<TextView>(R.id.ageText).text = MetricsUtils.convertDoubleRangeToAgeStandards(sleepStandard.ageRange, view.context)
            view.findViewById<TextView>(R.id.dailyText).text = hoursRange(sleepStandard.dailyHoursRange, R.string.daily_duration)
            view.findViewById<TextView>(R.id.dayText).text = hoursRange(sleepStandard.dayHoursRange, R.string.day)
            view.findViewById<TextView>(R.id.nightText).text = hoursRange(sleepStandard.nightHoursRange, R.string.night)
            val sleepsCountRangeText: String = MetricsUtils.convertIntRangeToString(sleepStandard.sleepsCountRange)
            val spannable = SpannableString(
                context.getString(R.string.sleeps_per_day) + " " + sleepsCountRangeText
            )
            // The span starts where the count text begins, so only the numbers are colored: a
            // 14-char label, a space and "3-4" give length 18 and span 15..18.
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_dark)), spannable.length - sleepsCountRangeText.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.countText).text = spannable
            if (sleepStandard.isSelected) {
                view.findViewById<MaterialCardView>(R.id.container).setStrokeColor(ContextCompat.getColor(view.context, R.color.primary_dark))
            } else view.findViewById<MaterialCardView>(R.id.container).setStrokeColor(ContextCompat.getColor(view.context, android.R.color.background_light))
        }

        /**
         * Builds label, space, range, space and unit, and an empty range swaps the unit for "-".
         * Coloring starts at the label's length, so the leading space, range and unit are tinted:
         * label "Day" with "2-3" and unit "h" gives "Day 2-3 h", span 3..9.
         */
        private fun hoursRange(hoursRange: Range<Double>, stringRes: Int): SpannableString {
            val hoursRangeText = MetricsUtils.convertDoubleRangeToHoursStandards(hoursRange)
            var hours = context.getString(R.string.hours)
            if (hoursRangeText.isEmpty()) hours = "-"
            val spannable = SpannableString(
                context.getString(stringRes)
                        + " " + hoursRangeText + " " + hours
            )
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_dark)),
                context.getString(stringRes).length,
                spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }

    }
}
