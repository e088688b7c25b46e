/*
 * Tests the rules behind the dreams list. These are the day titles and awake periods placed
 * between sleeps, the overlap checks when a dream is created or edited, equality by id, and the
 * repository's reads after writes. The view-model factory comes from a real DreamsActivity, so the
 * repository and Room database are the ones App's graph builds. The database static is cleared
 * after each test.
 */
package com.brarelin.babydreamtracker.ui.dreams

import androidx.lifecycle.LiveData
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.freshDatabase
import com.brarelin.babydreamtracker.idleUntil
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamViewModel
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class DreamRulesTest {

	private val app = RuntimeEnvironment.getApplication()

	/** The view-model factory that App's graph injects into the list screen. */
	private val graph by lazy { Robolectric.buildActivity(DreamsActivity::class.java).setup().get().vmFactory }

	@After
	fun dropDatabase() = freshDatabase()

	@Test
	fun awakePeriodsFillOnlyGapsAndEachDayGetsItsTitle() {
		val lists = graph.create(DreamsViewModel::class.java)
		// Yesterday a runs 10-11, b runs 11-12 and c runs 14-15, and today t runs 00:00-00:01.
		listOf(dream("a", at(1, 10), at(1, 11)), dream("b", at(1, 11), at(1, 12)), dream("c", at(1, 14), at(1, 15)),
			dream("t", at(0, 0), at(0, 0, 1))).forEach(lists::addDream)
		// The list is newest first. An awake period appears only where dreams leave a gap: 12-14
		// between b and c, and 15:00 to midnight before t, listed under yesterday's title. a and b
		// touch, so no period sits between them.
		assertEquals(listOf("TODAY", "t", "YESTERDAY", "15:00-00:00", "c", "12:00-14:00", "b", "a"), lists.dreamsForViewing.map(::label))
	}

	@Test
	fun dateLabelCountsCalendarDays() {
		// Labels are taken relative to 00:01 today. A moment two days back gets the weekday and
		// date format instead of a title.
		fun label(from: java.util.Date) = MetricsUtils.getDateLabel(from, at(0, 0, 1), app)
		assertEquals(listOf("TODAY", "YESTERDAY", SimpleDateFormat("EEEE, d MMMM").format(at(2, 23))),
			listOf(label(at(0, 0)), label(at(1, 23, 59)), label(at(2, 23))))
	}

	/** Yesterday 10-11, 13-14 and 16-17. */
	private val stored get() = listOf(dream("a", at(1, 10), at(1, 11)), dream("b", at(1, 13), at(1, 14)), dream("c", at(1, 16), at(1, 17)))

	/**
	 * Turns fractional hours into a time yesterday: 16.5 becomes 16:30.
	 */
	private fun time(h: Double) = at(1, h.toInt(), ((h % 1) * 60).toInt())

	/** Each case: start and finish hours of the new dream; it lands newest, in the middle, oldest. */
	@Test
	fun newDreamOverlapIsFoundFirstMiddleAndLast() {
		val vm = CreateDreamViewModel(app, graph.dreamRepository)
		// Checked against 10-11, 13-14 and 16-17. A dream that only touches a stored one, such as
		// 17-18, 11-13 or 8-10, is not a conflict. Overlaps such as 16.5-18, 11-13.5, 10.5-12 and
		// 8-10.5 are conflicts.
		val found = listOf(17.0 to 18.0, 16.5 to 18.0, 11.0 to 13.0, 11.0 to 13.5, 10.5 to 12.0, 8.0 to 10.0, 8.0 to 10.5).map { (s, f) ->
			vm.dream.startDate = time(s); vm.dream.finishDate = time(f)
			// The alert value must equal the returned result in every case.
			vm.isDreamConflicted(stored).also { assertEquals(it, vm.alertTextLiveData.value) }
		}
		assertEquals(listOf(false, true, false, true, true, false, true), found)
	}

	/** Each case: the stored dream that is edited (newest c, middle b, oldest a, or a new one) and its new hours. */
	@Test
	fun editedDreamOverlapIsFoundFirstMiddleAndLast() {
		val vm = DreamDetailsViewModel(app, graph.dreamRepository)
		val found = listOf(Triple("c", 14.0, 18.0), Triple("c", 13.5, 18.0), Triple("b", 11.0, 16.0), Triple("b", 11.0, 16.5),
			Triple("b", 10.5, 14.0), Triple("a", 8.0, 13.0), Triple("a", 8.0, 13.5), Triple("new", 13.5, 15.0)).map { (id, s, f) ->
			vm.dream = Dream(id)
			// Cleared before each case, so a null alert proves this case set nothing.
			vm.alertText = null
			vm.isDreamConflicted(stored, time(s), time(f)).also {
				assertEquals(if (it) "This sleep overlaps another sleep" else null, vm.alertText)
			}
		}
		assertEquals(listOf(false, true, false, true, true, false, true, true), found)
	}

	@Test
	fun dreamsAreEqualByIdOnly() {
		// A Dream is never equal to null or to another type.
		assertFalse(Dream("a").equals(null) || Dream("a").equals("a"))
		// Two dreams with the same id but different times count as one.
		assertEquals(1, setOf(Dream("a"), dream("a", at(1, 10), at(1, 11))).size)
	}

	/** A sleep runs since 09:00 yesterday; a nap 10:00-11:00 was added by hand. */
	@Test
	fun repositoryReloadsAfterAWriteAndCountsOnlyFinishedDreamsOfTheDay() {
		val repository = graph.dreamRepository
		// Observes forever and idles until the first result carries data. The observer is never
		// removed.
		fun <T> value(data: LiveData<Result<T>>): T { var r: T? = null; data.observeForever { r = it.data }; idleUntil { r != null }; return r!! }
		val nap = dream("nap", at(1, 10), at(1, 11))
		// A dream with a start and no finish is stored but left out of the (false, true) query.
		value(repository.insertDream(Dream("running").apply { startDate = at(1, 9) }))
		assertEquals(listOf<Dream>(), value(repository.getDreams(false, true)))
		value(repository.insertDream(nap))
		assertEquals(listOf(nap), value(repository.getDreams(false, true)))
		// The (false, false) query returns both the running dream and the nap.
		assertEquals(2, value(repository.getDreams(false, false)).size)
		// Only the finished nap counts for that day.
		assertEquals(1, value(repository.getDayDreamCount(nap)).dayCount)
	}
}
