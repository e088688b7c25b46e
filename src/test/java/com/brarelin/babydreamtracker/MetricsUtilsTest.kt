/*
 * Checks the texts MetricsUtils builds for a timer, a finished or running sleep, and the time
 * awake since the last sleep. Every moment is an offset from one fixed start of 22:30 on 1 March
 * 2024, so each expected string follows from the offset alone. Robolectric supplies the
 * application context that the localized texts are read from.
 */
package com.brarelin.babydreamtracker

import com.brarelin.babydreamtracker.MetricsUtils.Companion.getBabyActiveDuration
import com.brarelin.babydreamtracker.MetricsUtils.Companion.getDuration
import com.brarelin.babydreamtracker.MetricsUtils.Companion.getHumanReadableDuration
import com.brarelin.babydreamtracker.database.Dream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MetricsUtilsTest {

	private val context = RuntimeEnvironment.getApplication()
	/**
	 * Calendar months count from zero, so 2 is March. The milliseconds are not cleared, but every
	 * moment is built from this same start, so the differences stay exact.
	 */
	private val start = Calendar.getInstance().apply { set(2024, 2, 1, 22, 30, 0) }.time

	/**
	 * Builds a moment a whole number of minutes and seconds after start: after(62, 3) is 3723
	 * seconds later.
	 */
	private fun after(minutes: Int, seconds: Int = 0) = Date(start.time + (minutes * 60L + seconds) * 1000)

	private fun slept(minutes: Int, seconds: Int = 0) =
		getHumanReadableDuration(Dream("d").apply { startDate = start; finishDate = after(minutes, seconds) }, context)

	@Test
	fun timerTextIsHoursMinutesSeconds() {
		// 3723 seconds is 1 hour, 2 minutes and 3 seconds, hence "01:02:03". A null finish gives
		// "-" instead of a time.
		assertEquals("01:02:03", getDuration(start, after(62, 3)))
		assertEquals("-", getDuration(start, null))
	}

	@Test
	fun sleepDurationTakesPluralsAndLessThanAMinute() {
		assertEquals("1 hour 1 minute", slept(61))
		assertEquals("2 hours 5 minutes", slept(125))
		assertEquals("54 hours 30 minutes", slept(54 * 60 + 30))
		// Anything under 60 seconds reads as less than a minute.
		assertEquals("less than a minute", slept(0, 59))
		// A dream with no finish date counts as still running.
		assertEquals("Sleeping now", getHumanReadableDuration(Dream("d").apply { startDate = start }, context))
	}

	@Test
	fun awakeTextUnderADayCountsTimeFromADayOnShowsTheStart() {
		assertEquals("Baby has just woken up", getBabyActiveDuration(start, after(0, 59), context))
		// The expected awake text ends with a trailing space.
		assertEquals("Awake for 1 hour 2 minutes ", getBabyActiveDuration(start, after(62), context))
		assertEquals("Awake for 23 hours 59 minutes ", getBabyActiveDuration(start, after(24 * 60 - 1), context))
		// From exactly 24 hours on, the text gives the start date and time instead of a count.
		assertEquals("Last sleep started 1 March 2024 at 22:30", getBabyActiveDuration(start, after(24 * 60), context))
	}
}
