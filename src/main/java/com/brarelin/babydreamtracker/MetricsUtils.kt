/*
 * Turns dates, dream records and numeric ranges into display text and numbers for the sleep
 * screens. The duration helpers split a millisecond difference into seconds, minutes, hours and
 * days by repeated division. Those that build localized text take a Context and use the app's
 * string and plural resources. In the duration text helpers, a null start or finish returns a
 * fixed placeholder instead. The two sentinels mark open-ended and absent range ends for the range
 * formatters, and every member is a stateless companion function, so call order does not matter.
 */
package com.brarelin.babydreamtracker

import android.content.Context
import android.util.Range
import com.brarelin.babydreamtracker.database.Dream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MetricsUtils {


	companion object {
		/**
		 * Upper end of an age range that has no limit; convertDoubleRangeToAgeStandards checks for
		 * it to print the lower end in years followed by the and_more text.
		 */
		const val INFINITY_VALUE = 10000
		/**
		 * Marks a missing value or range end; the converters print it as a blank, or as "-" for an
		 * int range whose two ends are both missing.
		 */
		const val EMPTY_VALUE = -1

		/**
		 * Counts whole elapsed days up to now and divides by a flat 30-day month, so 45 days gives
		 * 1.5.
		 */
		fun getBabyAgeInMonths(birthDate: Date): Double {
			val diff = System.currentTimeMillis() - birthDate.time
			val days = TimeUnit.MILLISECONDS.toDays(diff).toDouble()
			return days / 30.toDouble()
		}

		/**
		 * Formats the span as zero-padded hours, minutes and seconds, e.g. 3725 seconds gives
		 * "01:02:05"; a null date gives "-".
		 */
		fun getDuration(startDate: Date?, finishDate: Date?): String {
			var durationStr = "-"
			if (startDate == null || finishDate == null) {
				return durationStr
			}
			val durationMillis = finishDate.time - startDate.time
			var duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
			val seconds = duration % 60
			duration /= 60
			val minutes = duration % 60
			duration /= 60
			val hours = duration % 24
			val days = duration / 24

			val hoursStr = "%02d".format(hours)
			val minutesStr = "%02d".format(minutes)
			val secondsStr = "%02d".format(seconds)
			durationStr = "$hoursStr:$minutesStr:$secondsStr"
			return durationStr
		}

		/**
		 * A missing dream or finish date yields the now_sleep text. Hours are not wrapped at 24
		 * here, so 90 minutes gives the hour plural for 1, a space and the minute plural for 30. A
		 * span under one minute leaves both parts blank and falls through to the less_minute text.
		 */
		fun getHumanReadableDuration(dream: Dream?, context: Context): String {
			var durationStr = context.getString(R.string.now_sleep)
			val startDate = dream?.startDate
			val finishDate = dream?.finishDate
			if(startDate == null || finishDate == null) {
				return durationStr
			}
			val durationMillis = finishDate.time - startDate.time
			var duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
			val seconds = duration % 60
			duration /= 60
			val minutes = duration % 60
			duration /= 60
			val hours = duration
			val days = duration / 24
			durationStr = "${if(hours != 0L) context.resources.getQuantityString(R.plurals.hour_plurals, hours.toInt(), hours.toInt()) + " " else ""}"
			durationStr += "${if(minutes != 0L) context.resources.getQuantityString(R.plurals.minute_plurals, minutes.toInt(), minutes.toInt()) else ""}"
			if(durationStr.isNullOrEmpty()) {
				durationStr = context.getString(R.string.less_minute)
			}

			return durationStr
		}

		/**
		 * Within the first day of the span, puts the baby_doesnt_sleep text before the hour and
		 * minute plurals, e.g. 150 minutes gives the plurals for 2 hours and 30 minutes. Zero
		 * hours and zero minutes return baby_waked_up_now. From one day on, it shows the date and
		 * HH:mm of startDate after the last_dream text.
		 */
		fun getBabyActiveDuration(startDate: Date?, finishDate: Date?, context: Context): String {
			var durationStr = "-"
			if (startDate == null || finishDate == null) {
				return durationStr
			}
			val durationMillis = finishDate.time - startDate.time
			var duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
			val seconds = duration % 60
			duration /= 60
			val minutes = duration % 60
			duration /= 60
			val hours = duration % 24
			val days = duration / 24
			val betweenHours = days == 0L && (0 <= hours && hours <= 23)
			if (betweenHours) {
				durationStr = "${if(hours != 0L) context.resources.getQuantityString(R.plurals.hour_plurals, hours.toInt(), hours.toInt()) + " " else ""}"
				durationStr += "${if(minutes != 0L) context.resources.getQuantityString(R.plurals.minute_back_plurals, minutes.toInt(), minutes.toInt()) + " " else ""}"
				if(durationStr.isEmpty()) {
					return context.getString(R.string.baby_waked_up_now)
				}

				durationStr = context.getString(R.string.baby_doesnt_sleep) + " " + durationStr
			} else {
				// The date pattern comes from a string resource, so its layout follows the app's
				// localization.
				val day = SimpleDateFormat(context.getString(R.string.date_year_full_format), Locale.getDefault()).format(startDate)
				val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(startDate)
				durationStr = "${context.getString(R.string.last_dream)} $day ${context.getString(R.string.in_time)} $time"
			}

			return durationStr
		}


		/**
		 * Under a day, shows the HH:mm of startDate followed by a parenthesized relative part from
		 * getDurationBackStr. From one day on, it shows the date and HH:mm of finishDate with no
		 * relative part.
		 */
		fun getHumanReadableDurationBack(startDate: Date?, finishDate: Date?, context: Context): String {
			var durationStr = "-"
			if (startDate == null || finishDate == null) {
				return durationStr
			}
			val durationMillis = finishDate.time - startDate.time
			var duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
			val seconds = duration % 60
			duration /= 60
			val minutes = duration % 60
			duration /= 60
			val hours = duration % 24
			val days = duration / 24
			val betweenHours = days == 0L && (0 <= hours && hours <= 23)
			if (betweenHours) {
				val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(startDate)
				durationStr = "${context.getString(R.string.in_time)} $time "
				durationStr += getDurationBackStr(hours, context, minutes)

			} else {
				val day = SimpleDateFormat(context.getString(R.string.date_year_full_format), Locale.getDefault()).format(finishDate)
				val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(finishDate)
				durationStr = "$day ${context.getString(R.string.in_time)} $time"
			}

			return durationStr
		}

		/**
		 * Each nonzero unit gets its plural and a trailing space before the ago text, e.g. hours 0
		 * and minutes 5 gives the minute plural for 5, a space and the ago text, inside
		 * parentheses. When both are zero, only the moment_ago text goes inside the parentheses.
		 */
		private fun getDurationBackStr(hours: Long, context: Context, minutes: Long): String {
			var durationStr = "${if (hours != 0L) context.resources.getQuantityString(R.plurals.hour_plurals, hours.toInt(), hours.toInt()) + " " else ""}"
			durationStr += "${if (minutes != 0L) context.resources.getQuantityString(R.plurals.minute_back_plurals, minutes.toInt(), minutes.toInt()) + " " else ""}"
			durationStr = if(minutes == 0L && hours == 0L) { context.getString(R.string.moment_ago) } else { "$durationStr${context.getString(R.string.ago)}" }

			return "($durationStr)"
		}

		/**
		 * Each dream is truncated to whole minutes before summing, so two 90-second dreams add 1 +
		 * 1 = 2; a dream with no start or finish counts 0.
		 */
		fun getDreamMinutesForDay(dreams: List<Dream>): Int {
			return dreams.sumOf {
				if (it.startDate != null && it.finishDate != null) {
					TimeUnit.MILLISECONDS.toMinutes(it.finishDate!!.time - it.startDate!!.time).toInt()
				} else {
					0
				}
			}
		}


		/**
		 * Splits the summed minutes into zero-padded hours and minutes, e.g. 135 gives "02:15";
		 * hours are taken modulo 24.
		 */
		fun getDreamDurationTimeLabel(dreams: List<Dream>): String {
			val minutes = getDreamMinutesForDay(dreams)
			val hours = minutes / 60
			val days = hours / 24
			val sHours = (hours % 24)
			val sMinutes = (minutes % 60)
			val hoursStr = "%02d".format(sHours)
			val minutesStr = "%02d".format(sMinutes)
			return "$hoursStr:$minutesStr"
		}

		/**
		 * Same formatting as the list overload, for a minute total that is already computed.
		 */
		fun getDreamDurationTimeLabel(minutes: Int): String {
			val hours = minutes / 60
			val days = hours / 24
			val sHours = (hours % 24)
			val sMinutes = (minutes % 60)
			val hoursStr = "%02d".format(sHours)
			val minutesStr = "%02d".format(sMinutes)
			return "$hoursStr:$minutesStr"
		}


		/**
		 * Both dates are cut to local midnight before comparing, so only the calendar day matters.
		 * A gap of 0 days gives the today text and 1 gives the yesterday text, both uppercased
		 * with Locale.ROOT so the result does not follow device-specific casing rules. Any other
		 * gap formats fromDate with the resource pattern.
		 */
		fun getDateLabel(fromDate: Date, toDate: Date, context: Context): String {
			val  dateFormat = SimpleDateFormat(context.getString(R.string.date_dream_list_format), Locale.getDefault())

			val toCalendar = Calendar.getInstance()
			toCalendar.time = toDate
			toCalendar[Calendar.MILLISECOND] = 0
			toCalendar[Calendar.SECOND] = 0
			toCalendar[Calendar.MINUTE] = 0
			toCalendar[Calendar.HOUR_OF_DAY] = 0

			val fromCalendar = Calendar.getInstance()
			fromCalendar.time = fromDate
			fromCalendar[Calendar.MILLISECOND] = 0
			fromCalendar[Calendar.SECOND] = 0
			fromCalendar[Calendar.MINUTE] = 0
			fromCalendar[Calendar.HOUR_OF_DAY] = 0

			//milliseconds, each on its local clock, so a day that a clock change makes 23 or 25
			// hours long still counts as one
			val diff: Long = (toCalendar.timeInMillis + toCalendar[Calendar.ZONE_OFFSET] + toCalendar[Calendar.DST_OFFSET]) -
				(fromCalendar.timeInMillis + fromCalendar[Calendar.ZONE_OFFSET] + fromCalendar[Calendar.DST_OFFSET])
			// Divides the millisecond difference down to whole days, e.g. a 2-day gap gives 172800
			// seconds, then 2880 minutes, then 48 hours, then 2.
			val diffDays = TimeUnit.MILLISECONDS.toSeconds(diff).let { duration ->
				val seconds = duration % 60
				duration / 60
			}.let { duration ->
				val minutes = duration % 60
				duration / 60
			}.let { duration ->
				val hours = duration % 24
				duration / 24
			}

			return when(diffDays.toInt()) {
				0 -> context.getString(R.string.today).uppercase(Locale.ROOT)
				1 -> context.getString(R.string.yesterday).uppercase(Locale.ROOT)
				else -> dateFormat.format(fromDate)
			}


		}

		/**
		 * Whole numbers print without a decimal, e.g. 14.0 gives "14". Other values print with one
		 * decimal in the default locale, e.g. 2.5 gives "2.5" or "2,5". A value whose integer part
		 * equals EMPTY_VALUE gives an empty string.
		 */
		fun convertDoubleToString(value: Double): String {
			val floor = value.toInt()
			val diff = value - floor
			return if(floor != EMPTY_VALUE) {
				if (diff == 0.0) {
					floor.toString()
				} else {
					String.format("%.1f", value)
				}
			} else ""
		}

		/**
		 * Equal ends print once, e.g. 16.0 to 16.0 gives "16"; otherwise the result is "lower -
		 * upper", trimmed so that an empty EMPTY_VALUE end leaves no outer space.
		 */
		fun convertDoubleRangeToHoursStandards(range: Range<Double>): String {
			return if (range.lower == range.upper) {
				convertDoubleToString(range.lower)
			} else {
				"${convertDoubleToString(range.lower)} - ${convertDoubleToString(range.upper)}"
			}.trim()
		}

		/**
		 * Ages are in months, and equal ends print the lower end with no unit. An upper end of at
		 * most 19 stays in months, e.g. 12 to 18 gives "12 - 18" plus the months text. An upper
		 * end of INFINITY_VALUE prints lower/12 in years plus and_more, e.g. 36 gives "3". Other
		 * ranges print both ends divided by 12, with the year plural chosen by the truncated upper
		 * end, e.g. 24 to 36 gives "2 - 3" and the plural for 3.
		 */
		fun convertDoubleRangeToAgeStandards(range: Range<Double>, context: Context): String {

			return if (range.lower == range.upper) {
				convertDoubleToString(range.lower)
			} else {
				if(range.upper <= 19) {
					 "${convertDoubleToString(range.lower)} - ${convertDoubleToString(range.upper)} ${context.getString(R.string.months)}"
				} else {
					if(range.upper == INFINITY_VALUE.toDouble()) {
						"${convertDoubleToString((range.lower / 12))} ${context.resources.getQuantityString(R.plurals.years_plurals,(range.lower / 12).toInt(),(range.lower / 12).toInt())} ${context.getString(R.string.and_more)}"
					} else {
						"${convertDoubleToString(range.lower / 12)} - ${convertDoubleToString(range.upper / 12)} ${context.resources.getQuantityString(R.plurals.years_plurals,(range.upper / 12).toInt(),(range.upper / 12).toInt())}"
					}
				}
			}.trim()
		}

		/**
		 * Equal ends print one number, or "-" when both are EMPTY_VALUE. Otherwise an EMPTY_VALUE
		 * end is left blank, so -1 to 5 becomes "- 5" after trimming.
		 */
		fun convertIntRangeToString(range: Range<Int>): String {
			return if (range.lower == range.upper) {
				if(range.lower == EMPTY_VALUE) "-" else "${range.lower}"
			} else {
				"${if(range.lower == EMPTY_VALUE) "" else "${range.lower}"} - ${if(range.upper == EMPTY_VALUE) "" else "${range.upper}"}"
			}.trim()
		}

		/**
		 * Compares the year-month-day text of both dates in the default time zone, so two times on
		 * the same local calendar day match; a null on either side gives false.
		 */
		fun isSameDay(date1: Date?, date2: Date?): Boolean {
			val fmt = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
			return if(date1 != null && date2 != null) {
				fmt.format(date1) == fmt.format(date2)
			} else {
				false
			}
		}

	}
}
