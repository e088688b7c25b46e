/*
 * Robolectric tests of the statistics screen: each test stores finished dreams in the app's Room
 * database, opens the screen from the main activity's stat button and checks the bar values, axis
 * labels, figure texts, chip ranges, info sheets and review-request logs. Every test starts from
 * `freshDatabase`, called in `setUp` against the database the app itself holds. The helpers run in
 * a fixed order: `dream` builds rows, `insert` writes them off the main thread, and
 * `open`/`openStats` click a button and build the activity from the intent the click recorded. The
 * MetricsUtils minute and label helpers are checked directly.
 */
package com.brarelin.babydreamtracker.ui.stats

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.Purchase
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.AppDatabase
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.freshDatabase
import com.brarelin.babydreamtracker.idleUntil
import com.brarelin.babydreamtracker.startMain
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity
import com.brarelin.babydreamtracker.ui.subscriptions.SubscriptionActivity
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.fragment_aftesale.chart
import kotlinx.android.synthetic.main.fragment_aftesale.countSleepText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class StatsTest {
	private val app = RuntimeEnvironment.getApplication()
	private lateinit var db: AppDatabase

	@Before
	fun setUp() {
		db = AppDatabase.INSTANCE!! // the one App's graph took
		freshDatabase()
	}

	/**
	 * Parses in the JVM default time zone at call time, so a test that changes the zone must do it
	 * before building its dreams; a null finish leaves `finishDate` null while the dream is still
	 * marked finished.
	 */
	private fun dream(start: String, finish: String?) = Dream(start).apply {
		val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
		startDate = f.parse(start); finishDate = finish?.let { f.parse(it) }; isFinished = true
	}

	/**
	 * The DAO call runs on a separate thread, and `join` makes the rows exist before the screen
	 * that reads them opens.
	 */
	private fun insert(vararg dreams: Dream) = thread { db.dreamDao.insertAll(dreams.toList()) }.join()

	/**
	 * Robolectric does not launch the activity a click starts: it records the intent on the shadow
	 * of `from`, and this builds and sets up that activity by hand.
	 */
	private fun <T : AppCompatActivity> open(from: AppCompatActivity, button: Int, cls: Class<T>): T {
		from.findViewById<View>(button).performClick()
		return Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).setup().get()
	}

	/** Opens the stats screen from [main] and waits for the chart or the empty view. */
	private fun openStats(main: MainActivity): StatsActivity {
		val stats = open(main, R.id.statButton, StatsActivity::class.java)
		// Both conditions are needed because with no dreams the chart never gets data and only its
		// hidden state marks that loading ended.
		idleUntil { stats.chart().data != null || stats.chart().visibility == View.GONE }
		return stats
	}

	private fun StatsActivity.chart() = findViewById<BarChart>(R.id.chart)
	/**
	 * Reads the y values of the first data set in entry order, one per day bar.
	 */
	private fun BarData.bars() = dataSets[0].let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }
	private fun StatsActivity.bars() = chart().data.bars()
	private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
	/**
	 * Counts matching entries since the test began, so repeated calls give running totals rather
	 * than per-step counts.
	 */
	private fun logs(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).count { msg in it.msg }

	@Test
	fun statsButtonShowsDayBarsAndFiguresOfStoredDreams() {
		// The overnight dream gives 510 minutes and the afternoon one 90, both on 11 June, so that
		// bar is 600; the week ends on 14 June and so starts on 8 June.
		insert(
			dream("2024-05-01 10:00:00", "2024-05-01 11:00:00"), // before the week and the month
			dream("2024-06-10 22:00:00", "2024-06-11 06:30:00"), // counts on its finish day
			dream("2024-06-11 13:00:00", "2024-06-11 14:30:00"),
			dream("2024-06-14 12:00:00", "2024-06-14 12:45:00"), // the latest day ends the chart
		)
		val stats = openStats(startMain())
		// Index 3 is 11 June (510 + 90) and index 6 is 14 June (45); the May dream falls outside
		// the week.
		assertEquals(listOf(0f, 0f, 0f, 600f, 0f, 0f, 45f), stats.bars())
		assertEquals("08.06-14.06", stats.chart().xAxis.valueFormatter.let { it.getFormattedValue(0f) + "-" + it.getFormattedValue(6f) })
		// average over the 3 days with dreams, longest, count, 705 of 3 * 1440 minutes
		assertEquals(listOf("03:55", "08:30", "4", "16.3%"),
			listOf(R.id.avSleepText, R.id.longestSleepText, R.id.countSleepText, R.id.proportionSleepText).map { stats.text(it) })

		stats.findViewById<View>(R.id.monthChip).performClick()
		// Bars change when the new range has loaded, so the size is awaited before reading; the
		// last of 31 bars is again 14 June.
		idleUntil { stats.bars().size == 31 }
		assertEquals(45f, stats.bars().last())
		stats.findViewById<View>(R.id.yearChip).performClick()
		// 366 daily bars reach back far enough to include 1 May, so the sum is 60 + 600 + 45 =
		// 705.
		idleUntil { stats.bars().size == 366 }
		assertEquals(705f, stats.bars().sum())
		// The last index carries the full date, unlike the short day.month labels of the week
		// view.
		assertEquals("14.06.2024", stats.chart().xAxis.valueFormatter.getFormattedValue(365f))

		stats.findViewById<View>(R.id.backButton).performClick()
		assertTrue(stats.isFinishing)
	}

	@Test
	fun dayBarsOfStatsAndProChartFollowCalendarDaysAcrossAClockChange() {
		// The default zone is process-wide, so it is put back in `finally` to keep later tests in
		// their usual zone.
		val zone = TimeZone.getDefault()
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")) // clocks went forward on 30 March 2025
		try {
			insert(dream("2025-03-30 10:00:00", "2025-03-30 11:30:00"), dream("2025-04-02 10:00:00", "2025-04-02 11:00:00"),
				dream("2025-04-05 10:00:00", "2025-04-05 10:45:00"))
			// The week ends on Saturday 5 April, so index 0 is 30 March (90 minutes), index 3 is 2
			// April (60) and index 6 is 5 April (45), although 30 March is one hour shorter there.
			val week = listOf(90f, 0f, 0f, 60f, 0f, 0f, 45f)
			assertEquals(week, openStats(startMain()).bars())
			val pro = Robolectric.buildActivity(SubscriptionActivity::class.java, SubscriptionActivity.getIntent(app, true)).setup().get()
			val f = pro.supportFragmentManager.findFragmentByTag("AfterSaleFragment") as AfterSaleFragment
			// The fragment loads asynchronously; a count of "3" shows that its figures have been
			// filled.
			idleUntil { f.view != null && f.countSleepText.text == "3" }
			assertEquals(week, f.chart.data.barData.bars())
		} finally {
			TimeZone.setDefault(zone)
		}
	}

	@Test
	fun noDreamsHidesChartAndChipsWithZeroFigures() {
		val stats = openStats(startMain())
		assertEquals(View.GONE, stats.findViewById<View>(R.id.categoriesChipGroup).visibility)
		// With no dreams the average reads as zero minutes and the proportion as 0.0%, not as an
		// error or a blank.
		assertEquals(listOf("00:00", "0", "0.0%"),
			listOf(R.id.avSleepText, R.id.countSleepText, R.id.proportionSleepText).map { stats.text(it) })
	}

	@Test
	fun onlyTheThirdOpeningAsksForReviewAndLogsIt() {
		// One main activity is kept, so the four openings add to the same running log counts.
		val main = startMain()
		// The real review manager asks the store (absent here: the request fails, nothing launches).
		val seen = (1..4).map {
			openStats(main)
			idleUntil { true }
			logs("PlayCore", "requestInAppReview") to logs("FirebaseAnalytics", "RATE_DIALOG_IS_SHOWN")
		}
		// The counts rise to one at the third opening and stay there, so the fourth opening
		// neither asks nor logs again.
		assertEquals(listOf(0 to 0, 0 to 0, 1 to 1, 1 to 1), seen)
	}

	@Test
	fun dreamMinutesAreTruncatedPerDreamAndLabelledHhMm() {
		val half = dream("2024-06-01 10:00:00", "2024-06-01 10:01:30")
		// Two 90-second dreams give 2, not 3: each is cut to whole minutes (1 + 1) before summing,
		// and the dream without a finish adds 0.
		assertEquals(2, MetricsUtils.getDreamMinutesForDay(listOf(half, half, dream("2024-06-01 11:00:00", null))))
		assertEquals("01:05", MetricsUtils.getDreamDurationTimeLabel(65))
		assertEquals("01:00", MetricsUtils.getDreamDurationTimeLabel(1500)) // hours wrap at 24
		assertEquals("00:02", MetricsUtils.getDreamDurationTimeLabel(listOf(half, half)))
	}

	@Test
	fun figureTapsOpenInfoSheetsThatOkCloses() {
		// One 30-minute dream gives 30 for the average and for the longest, a count of 1 and 30 /
		// 1440 = 2.08%, shown as 2.1%.
		insert(dream("2024-06-14 12:00:00", "2024-06-14 12:30:00"))
		Hawk.put("PURCHASES", listOf(Purchase("{}", "s"))) // pro: Settings shows the pro row
		val main = startMain()
		val stats = openStats(main)
		val shown = listOf(R.id.averageContainer, R.id.longestContainer, R.id.countContainer, R.id.proportionContainer).map { id ->
			stats.findViewById<View>(id).performClick()
			idleUntil { stats.supportFragmentManager.findFragmentByTag("InfoBottomFragment") != null }
			val sheet = stats.supportFragmentManager.findFragmentByTag("InfoBottomFragment")!!
			val title = sheet.requireView().findViewById<TextView>(R.id.titleText).text.toString()
			sheet.requireView().findViewById<View>(R.id.okButton).performClick()
			// Waiting for the sheet to go keeps the next lookup by tag from finding the sheet that
			// is closing.
			idleUntil { stats.supportFragmentManager.findFragmentByTag("InfoBottomFragment") == null }
			title
		}
		assertEquals(listOf("00:30 - average sleep per day", "00:30 - longest sleep", "1 - number of sleeps",
			"2.1% of the day spent sleeping"), shown)

		// The same info sheet, closed the same way, also opens from the pro row of Settings.
		val settings = open(main, R.id.settingsButton, SettingsActivity::class.java)
		settings.findViewById<View>(R.id.proEnabledContainer).performClick()
		idleUntil { settings.supportFragmentManager.findFragmentByTag("InfoBottomFragment") != null }
		settings.supportFragmentManager.findFragmentByTag("InfoBottomFragment")!!.requireView().findViewById<View>(R.id.okButton).performClick()
		idleUntil { settings.supportFragmentManager.findFragmentByTag("InfoBottomFragment") == null }
	}
}
