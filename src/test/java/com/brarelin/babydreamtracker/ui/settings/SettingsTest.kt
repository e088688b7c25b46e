/*
 * Covers the settings screen reached from MainActivity. Its entries start mail, store, standards,
 * birthday and subscription intents. The sleep standards list highlights the row for the baby's
 * age, and helpers in MetricsUtils format the age and hour ranges. For sounds, a locked sound
 * leads to the subscription offer, and a pro result unlocks every sound. The chosen sound is
 * stored under "SELECTED_SOUND", a preview stops by itself, and the main screen's sound button
 * passes the stored choice to the service it starts. Each test opens settings through startMain
 * and clears the database static afterwards.
 */
package com.brarelin.babydreamtracker.ui.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.util.Range
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.DAY
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.freshDatabase
import com.brarelin.babydreamtracker.idleUntil
import com.brarelin.babydreamtracker.startMain
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsViewModel
import com.brarelin.babydreamtracker.ui.settings.sounds.Sound
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundPreSaleFragment
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsRecyclerAdapter
import com.brarelin.babydreamtracker.ui.subscriptions.SubscriptionActivity
import com.google.android.material.card.MaterialCardView
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_main.playSoundButton
import kotlinx.android.synthetic.main.activity_main.settingsButton
import kotlinx.android.synthetic.main.activity_settings.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.Date

/** MainActivity's settings button. */
fun openSettings(main: MainActivity): SettingsActivity {
	// The button only starts an intent, so the test builds SettingsActivity from that intent.
	main.settingsButton.performClick()
	return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

	@After
	fun dropDatabase() = freshDatabase()

	private val app = RuntimeEnvironment.getApplication()

	/**
	 * Takes the next intent the activity started, removing it from the shadow's queue.
	 */
	private fun started(a: Activity) = shadowOf(a).nextStartedActivity

	/**
	 * Throws for an intent without a component.
	 */
	private fun className(i: Intent) = i.component!!.className

	@Test
	fun settingsOpensItsEntries() {
		val s = openSettings(startMain())
		// With no subscription, the pro-disabled container shows and the enabled one does not.
		assertTrue(s.proDisabledContainer.isShown)
		assertFalse(s.proEnabledContainer.isShown)
		s.itemContact.performClick()
		started(s).let {
			// The contact entry starts a mailto intent with the subject set.
			assertEquals(Intent.ACTION_SENDTO to "mailto:", it.action to it.dataString)
			assertEquals("Baby sleep tracker", it.getStringExtra(Intent.EXTRA_SUBJECT))
		}
		s.itemRate.performClick()
		// Without activity checks, the market link starts as it is.
		assertEquals("market://details?id=com.brarelin.babydreamtracker", started(s).dataString)
		// Without a store app the market link can't open, so the web page opens instead.
		val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brarelin.babydreamtracker"))
		// Only the web link resolves to an activity here.
		shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Browser" } })
		// With activity checks on, starting an intent that no activity resolves fails. That leaves
		// the market link unopened, and the screen then starts the web link.
		shadowOf(app).checkActivities(true)
		s.itemRate.performClick()
		assertEquals(web.dataString, started(s).dataString)
		// Turns activity checks off again for the starts that follow.
		shadowOf(app).checkActivities(false)
		s.itemSleepStandards.performClick()
		assertEquals(SleepStandardsActivity::class.java.name, className(started(s)))
		s.babyButton.performClick()
		shadowOf(s).nextStartedActivityForResult.intent.let {
			assertEquals(BirthdayActivity::class.java.name, className(it))
			// The birthday screen is started for a result and told it runs in the settings flow.
			assertEquals(BirthdayActivity.Flow.SETTINGS_FLOW, it.getSerializableExtra("FLOW"))
		}
		s.proDisabledContainer.performClick()
		shadowOf(s).nextStartedActivityForResult.intent.let {
			assertEquals(SubscriptionActivity::class.java.name, className(it))
			// The default of true shows that the extra was set to false.
			assertFalse(it.getBooleanExtra(SubscriptionActivity.IS_PRO_VERSION, true))
		}
		s.findViewById<View>(R.id.backButton).performClick()
		assertTrue(s.isFinishing)
	}

	@Test
	fun sleepStandardsHighlightTheBabysAge() {
		// A baby born 200 days ago falls in the fifth row, index 4.
		val s = openSettings(startMain(birthDaysAgo = 200))
		s.itemSleepStandards.performClick()
		val a = Robolectric.buildActivity(SleepStandardsActivity::class.java, started(s)).setup().get()
		val list = a.findViewById<RecyclerView>(R.id.recyclerView)
		assertEquals(11, list.adapter!!.itemCount)
		list.scrollToPosition(4)
		// Scrolling is needed so that row 4 is laid out and has a view holder.
		idleUntil { list.findViewHolderForAdapterPosition(4) != null }
		val row = list.findViewHolderForAdapterPosition(4)!!.itemView as MaterialCardView
		fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
		assertEquals(listOf("6 - 9 months", "Daily sleep: 14.5 hours", "Naps per day: 2 - 3"),
			listOf(text(R.id.ageText), text(R.id.dailyText), text(R.id.countText)))
		// The selected row is outlined in primary_dark, and its neighbour in background_light.
		assertEquals(app.getColor(R.color.primary_dark), row.strokeColor)
		val other = list.findViewHolderForAdapterPosition(3)!!.itemView as MaterialCardView
		assertEquals(app.getColor(android.R.color.background_light), other.strokeColor)
	}

	@Test
	fun standardsRowsFollowAgeInMonthsAndPrintRanges() {
		fun row(daysAgo: Long?) = SleepStandardsViewModel(app)
			.apply { date = daysAgo?.let { Date(System.currentTimeMillis() - it * DAY) } }
			.getSleepStandards().value!!.data!!.indexOfFirst { it.isSelected }
		// 0 and 59 days select row 0, and 60 days selects row 1. 360 days selects row 6, 1799 days
		// row 9 and 1800 days the last row, 10. With no birthday, no row is selected.
		assertEquals(listOf(0, 0, 1, 6, 9, 10, -1), listOf(0L, 59, 60, 360, 1799, 1800, null).map(::row))
		fun age(l: Double, u: Double) = MetricsUtils.convertDoubleRangeToAgeStandards(Range(l, u), app)
		assertEquals(listOf("0 - 2 months", "12 - 18 months", "1.5 - 2.5 years", "3 - 5 years", "5 years and more"),
			listOf(age(0.0, 2.0), age(12.0, 18.0), age(18.0, 30.0), age(36.0, 60.0), age(60.0, 10000.0)))
		fun hours(l: Double, u: Double) = MetricsUtils.convertDoubleRangeToHoursStandards(Range(l, u))
		// Equal bounds print one number, and -1 to -1 prints an empty string.
		assertEquals(listOf("15 - 18", "14.5", "13.5 - 14", ""),
			listOf(hours(15.0, 18.0), hours(14.5, 14.5), hours(13.5, 14.0), hours(-1.0, -1.0)))
		// For whole numbers, -1 to -1 prints "-" instead of an empty string.
		assertEquals(listOf("3 - 5", "2", "-"), listOf(Range(3, 5), Range(2, 2), Range(-1, -1)).map(MetricsUtils::convertIntRangeToString))
	}

	@Test
	fun soundChoiceIsStoredAndProUnlocksTheRest() {
		val main = startMain()
		val s = openSettings(main)
		s.itemSounds.performClick()
		idleUntil { s.supportFragmentManager.findFragmentByTag("SoundsFragment")?.view != null }
		val f = s.supportFragmentManager.findFragmentByTag("SoundsFragment") as SoundsFragment
		val list = f.requireView().findViewById<RecyclerView>(R.id.soundsRecycler)
		fun row(i: Int): View { idleUntil { list.findViewHolderForAdapterPosition(i) != null }; return list.findViewHolderForAdapterPosition(i)!!.itemView }
		assertEquals(listOf("White noise", "Heartbeat", "Rain", "Sea"), f.adapter.data.map { it.name })
		assertEquals(listOf(true, false, false, false), f.adapter.data.map { it.isSelected })
		// Before the subscription, only the first sound has isPro set.
		assertEquals(listOf(true, false, false, false), f.adapter.data.map { it.isPro })
		// Tapping the locked Rain row opens the offer fragment instead of selecting it.
		row(2).performClick()
		idleUntil { s.supportFragmentManager.findFragmentByTag("SoundPreSaleFragment")?.view != null }
		val preSale = s.supportFragmentManager.findFragmentByTag("SoundPreSaleFragment") as SoundPreSaleFragment
		preSale.requireView().findViewById<View>(R.id.moreButton).performClick()
		val request = shadowOf(s).nextStartedActivityForResult.intent
		assertEquals(SubscriptionActivity::class.java.name, className(request))
		// A successful subscription result with the pro flag swaps the containers and sets isPro
		// on every sound.
		shadowOf(s).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(SubscriptionActivity.IS_PRO_VERSION, true))
		idleUntil { s.proEnabledContainer.isShown && f.adapter.data.all { it.isPro } }
		assertFalse(s.proDisabledContainer.isShown)
		// Now Rain is selected and its raw resource id is stored.
		row(2).performClick()
		assertEquals(R.raw.rain_noise, Hawk.get<Int>("SELECTED_SOUND"))
		assertEquals(listOf(false, false, true, false), f.adapter.data.map { it.isSelected })

		// A 60 second clip means that any stop before that point comes from the preview's own
		// timer.
		ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
		row(2).findViewById<View>(R.id.playButton).performClick()
		assertTrue(f.mediaPlayer!!.isPlaying && f.adapter.data[2].isPlaying)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
		// At 4900 ms the preview is still playing, and by 5000 ms both the player and the row's
		// flag have stopped.
		assertTrue(f.mediaPlayer!!.isPlaying)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
		assertFalse(f.mediaPlayer!!.isPlaying || f.adapter.data[2].isPlaying)
		val previewed = f.mediaPlayer!!
		row(2).findViewById<View>(R.id.playButton).performClick()
		// Pressing play again releases the earlier player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(previewed).state)

		main.playSoundButton.performClick()
		// The main screen's sound button starts the service with the stored sound in "SOUND_TAG".
		assertEquals(R.raw.rain_noise, shadowOf(app).nextStartedService.getIntExtra("SOUND_TAG", 0))
	}

	/** Among selectable sounds one stays selected; a locked one changes nothing and is only reported. */
	@Test
	fun oneSoundSelectedAtATime() {
		val picked = mutableListOf<String>()
		// b and c start unselected, and c alone lacks isPro.
		val sounds = listOf(Sound(1, "a", true, isPro = true), Sound(2, "b", false, isPro = true), Sound(3, "c", false, isPro = false))
		val adapter = SoundsRecyclerAdapter(sounds, { picked += it.name }, { _, _ -> })
		// Rows inflate with the app theme.
		val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
		// View holders are created and bound by hand, without a RecyclerView.
		val rows = sounds.indices.map { i -> adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }.itemView }
		rows[1].performClick()
		rows[1].performClick()
		rows[2].performClick()
		assertEquals(listOf(false, true, false), sounds.map { it.isSelected })
		// The second tap on the already selected b adds nothing to picked.
		assertEquals(listOf("b", "c"), picked)
		// The locked row's select button is disabled.
		assertFalse(rows[2].findViewById<View>(R.id.selectedButton).isEnabled)
	}
}
