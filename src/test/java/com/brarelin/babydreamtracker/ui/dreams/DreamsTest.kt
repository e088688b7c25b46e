/*
 * Runs the dreams list screen against the real Room database. It covers day titles, awake periods
 * between sleeps, opening details, deleting with a long press, creating a dream with an overlap
 * check, and editing a start time. openDreams writes the dreams straight into the database, starts
 * the main screen and opens the list from its dreams button. The room helper reads and writes on a
 * worker thread. Times come from at, with seconds and milliseconds zeroed, so they can be compared
 * exactly with stored dates.
 */
package com.brarelin.babydreamtracker.ui.dreams

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.AppDatabase
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.freshDatabase
import com.brarelin.babydreamtracker.idleUntil
import com.brarelin.babydreamtracker.startMain
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment
import com.brarelin.babydreamtracker.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.concurrent.thread

/** [daysAgo] days before today at [h]:[m]. */
fun at(daysAgo: Int, h: Int, m: Int = 0): Date = Calendar.getInstance().apply {
	// Moves back by calendar days, then sets the hour and minute. Zeroing seconds and milliseconds
	// makes two calls with the same arguments equal.
	add(Calendar.DATE, -daysAgo); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
	set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.time

/**
 * Dreams built here are always marked finished.
 */
fun dream(id: String, start: Date, finish: Date) = Dream(id).apply { startDate = start; finishDate = finish; isFinished = true }

/**
 * A null date throws.
 */
fun hm(d: Date?): String = SimpleDateFormat("HH:mm").format(d!!)

/** A list row as text: a day title, an awake period by its bounds, or a dream's id. */
fun label(d: Dream) = when {
	// Title rows are checked first, before the awake-period case.
	d is DateDreamTitle -> d.dateTitle
	d.isActivePeriod -> "${hm(d.startDate)}-${hm(d.finishDate)}"
	else -> d.id
}

/** Room of App's graph; the DAO may not run on the main thread. */
fun <T> room(call: (AppDatabase) -> T): T {
	var r: Result<T>? = null
	// The block runs on a new thread that is joined at once. A failure is captured and rethrown on
	// the caller's thread. INSTANCE must already have been built by App.
	thread { r = runCatching { call(AppDatabase.INSTANCE!!) } }.join()
	// Rethrows a failure from the worker thread on the caller's thread.
	return r!!.getOrThrow()
}

@RunWith(RobolectricTestRunner::class)
class DreamsTest {

	@After
	fun dropDatabase() = freshDatabase()

	/** Stores a baby and the dreams, starts the app and opens the list from MainActivity's dreams button. */
	private fun openDreams(vararg dreams: Dream): DreamsActivity {
		// App was built before the test began: a database that an earlier test class left in the static is emptied.
		room { it.dreamDao.deleteAll(); it.dreamDao.insertAll(dreams.toList()) }
		// startMain stores a baby born 100 days ago and opens MainActivity through the splash
		// screen.
		val main = startMain()
		main.findViewById<View>(R.id.dreamsButton).performClick()
		val list = Robolectric.buildActivity(DreamsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
		// Rows load asynchronously, so this waits until the adapter holds at least one row per
		// stored dream.
		idleUntil { list.adapter.data.size >= dreams.size }
		// The returned list already holds its loaded rows.
		return list
	}

	private fun rows(a: DreamsActivity) = a.adapter.data.map(::label)

	private fun row(a: DreamsActivity, id: String): View {
		val rv = a.findViewById<RecyclerView>(R.id.dreamsRecyclerView)
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 1000, 20000)
		// Layout creates the view holders. An unknown id gives position -1, and the !! then fails.
		return rv.findViewHolderForAdapterPosition(a.adapter.data.indexOfFirst { it.id == id })!!.itemView
	}

	/** Opens a date or time picker by its view, sets it and presses OK. */
	private fun pick(v: View, a: Int, b: Int, c: Int = 0) {
		v.performClick()
		val d = ShadowDialog.getLatestDialog()
		// For a date the arguments are year, month and day. For a time they are hour and minute,
		// and c is ignored.
		if (d is DatePickerDialog) d.updateDate(a, b, c) else (d as TimePickerDialog).updateTime(a, b)
		(d as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
		// The condition is always true, so this runs the main looper once.
		idleUntil { true }
	}

	@Test
	fun emptyListShowsEmptyText() {
		val a = openDreams()
		// With no dreams, the recycler is hidden and the empty text shows.
		idleUntil { a.findViewById<View>(R.id.dreamsRecyclerView).visibility == View.INVISIBLE }
		assertTrue(a.findViewById<View>(R.id.emptyText).isShown)
	}

	@Test
	fun listShowsDaysAndAwakeTimesOpensDetailsAndDeletes() {
		val a = openDreams(dream("y", at(1, 13), at(1, 14)), dream("o", at(3, 20), at(3, 21)))
		val old = SimpleDateFormat("EEEE, d MMMM").format(at(3, 20))
		// y is yesterday 13-14 and o is three days ago 20-21. The gap from o's end to y's start
		// appears as one awake row under o's day title, and the day in between gets no title.
		assertEquals(listOf("YESTERDAY", "y", old, "21:00-13:00", "o"), rows(a))

		// Tapping a row opens the details fragment.
		row(a, "y").performClick()
		idleUntil { a.supportFragmentManager.findFragmentByTag("DreamDetailsFragment") != null }

		// A long press asks for confirmation, and the positive button deletes the dream.
		row(a, "o").performLongClick()
		(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(BUTTON_POSITIVE).performClick()
		idleUntil { "o" !in rows(a) }
		assertEquals(listOf("YESTERDAY", "y"), rows(a))
		// The dream is gone from Room as well as from the list, and the awake row before it goes
		// too.
		assertEquals(listOf("y"), room { it.dreamDao.getAll() }.map { it.id })
	}

	@Test
	fun createdDreamIsCheckedSavedAndListed() {
		val a = openDreams(dream("y", at(1, 10), at(1, 11)))
		a.findViewById<View>(R.id.createButton).performClick()
		// Waits until the create fragment has loaded the one stored dream, so the overlap check
		// can see y.
		idleUntil { (a.supportFragmentManager.findFragmentByTag("CreateDreamFragment") as CreateDreamFragment?)?.viewModel?.allDreams?.size == 1 }
		val v = a.supportFragmentManager.findFragmentByTag("CreateDreamFragment")!!.requireView()
		val save = v.findViewById<View>(R.id.saveButton)
		val y = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
		// Sets both start and finish dates to yesterday.
		pick(v.findViewById(R.id.startDateTextContainer), y[Calendar.YEAR], y[Calendar.MONTH], y[Calendar.DATE])
		pick(v.findViewById(R.id.finishDateTextContainer), y[Calendar.YEAR], y[Calendar.MONTH], y[Calendar.DATE])
		pick(v.findViewById(R.id.startTimeTextContainer), 8, 0)
		pick(v.findViewById(R.id.finishTimeTextContainer), 10, 30)
		// 8:00-10:30 overlaps y at 10-11, so saving is blocked and the alert shows.
		assertFalse(save.isEnabled)
		assertTrue(v.findViewById<View>(R.id.alertText).isShown)

		// Ending where y starts touches it without overlap; the stored times are whole minutes.
		pick(v.findViewById(R.id.finishTimeTextContainer), 10, 0)
		assertTrue(save.isEnabled)
		assertFalse(v.findViewById<View>(R.id.alertText).isShown)
		save.performClick()
		idleUntil { rows(a).size == 3 }
		// The newest finished dream is taken as the one just saved.
		val made = room { it.dreamDao.getOnlyFinishedDreams() }.last()
		assertEquals(listOf(at(1, 8), at(1, 10)), listOf(made.startDate, made.finishDate))
		// The new dream touches y, so no awake row is placed between them.
		assertEquals(listOf("YESTERDAY", "y", made.id), rows(a))
	}

	@Test
	fun detailsShowDreamAndSaveCheckedNewTime() {
		// y is yesterday. o at 9-10 and p at 12-13 are both two days ago, with o first.
		val a = openDreams(dream("y", at(1, 10), at(1, 11)), dream("o", at(2, 9), at(2, 10)), dream("p", at(2, 12), at(2, 13)))
		row(a, "o").performClick()
		idleUntil { a.supportFragmentManager.findFragmentByTag("DreamDetailsFragment") != null }
		val v = a.supportFragmentManager.findFragmentByTag("DreamDetailsFragment")!!.requireView()
		fun text(id: Int) = v.findViewById<TextView>(id).text.toString().trim()
		// The day count loads after the other fields, so the test waits for it.
		idleUntil { text(R.id.dayCountText).isNotEmpty() }
		// The details show the start and finish times, the day, the duration and o's place among
		// that day's sleeps.
		assertEquals(listOf("09:00", "10:00", "Sleep of " + SimpleDateFormat("d MMMM yyyy").format(at(2, 9)), "1 hour", "1st sleep of the day"),
			listOf(R.id.startDateText, R.id.finishDateText, R.id.dateText, R.id.durationText, R.id.dayCountText).map(::text))

		// The start container opens a time picker. 11:00 falls after o's 10:00 finish, so the edit
		// is refused with a toast.
		pick(v.findViewById(R.id.startDateContainer), 11, 0)
		assertEquals("Incorrect time", ShadowToast.getTextOfLatestToast())

		pick(v.findViewById(R.id.startDateContainer), 8, 30)
		// The accepted 8:30 start reaches both Room and the shown text.
		idleUntil { room { it.dreamDao.get("o") }.startDate == at(2, 8, 30) && text(R.id.startDateText) == "08:30" }
		assertEquals("1 hour 30 minutes", text(R.id.durationText))
		// The list row holds the edited start as well.
		assertEquals(at(2, 8, 30), a.adapter.data.first { it.id == "o" }.startDate)

		// A later delete rebuilds the list from the edited dream.
		row(a, "y").performLongClick()
		(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(BUTTON_POSITIVE).performClick()
		idleUntil { "y" !in rows(a) }
		// Rebuilding the list after the delete keeps the edited start.
		assertEquals(at(2, 8, 30), a.adapter.data.first { it.id == "o" }.startDate)
	}
}
