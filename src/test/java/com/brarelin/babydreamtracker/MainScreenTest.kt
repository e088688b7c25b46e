/*
 * Robolectric tests that drive MainActivity through sleep, wake, relaunch and white-noise play,
 * then check the screen text, stored dreams, notifications and media players. Work off the main
 * thread is awaited by polling: io runs DAO calls on a short-lived thread, while stepUntil and
 * idleUntil turn the main looper until a condition holds. After each sleep or play tap, started
 * hands the service its start intent once it is bound. The last test drives both services
 * directly.
 */
package com.brarelin.babydreamtracker

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import androidx.core.content.ContextCompat
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.repositories.DreamRepositoryImpl
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.main.SoundService
import com.brarelin.babydreamtracker.ui.main.TimeService
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_main.lastSleepContainer
import kotlinx.android.synthetic.main.activity_main.lastSleepDuration
import kotlinx.android.synthetic.main.activity_main.lastSleepTitle
import kotlinx.android.synthetic.main.activity_main.playSoundButton
import kotlinx.android.synthetic.main.activity_main.sleepButton
import kotlinx.android.synthetic.main.activity_main.timerText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

	private val app = RuntimeEnvironment.getApplication()

	@Before
	fun setUp() {
		freshDatabase()
		System.setProperty(REAL_BINDS, "true")
		storeBaby()
	}

	@After
	fun tearDown() {
		System.clearProperty(REAL_BINDS)
	}

	@Suppress("UNCHECKED_CAST")
	private fun launch(visible: Boolean = true) = (startApp(visible) as ActivityController<MainActivity>).apply {
		// The refresh that onResume posts reads the dream on another thread and may resume it after a
		// wake-up; the test that checks the refresh starts it itself.
		get().handler.removeCallbacks(get().autoUpdateDreamRunnable)
		// onCreate's load answers from another thread and replaces currentDream: a tap waits for it
		val loading = get().viewModel.currentDream
		// The 2 s cap ends the wait even if the load sets the same object again, since the check
		// is by identity.
		val end = System.currentTimeMillis() + 2000
		// When not visible, nothing is awaited, and those callers step the looper themselves.
		if (visible) idleUntil { get().viewModel.currentDream !== loading || System.currentTimeMillis() > end }
	}

	private fun dao(main: MainActivity) = (main.vmFactory.dreamRepository as DreamRepositoryImpl).database.dreamDao

	/** Room refuses the main thread. */
	private fun <T> io(block: () -> T): T {
		var result: T? = null
		thread { result = block() }.join()
		// If block throws, the exception stays on its thread and result stays null, so the caller
		// sees the NullPointerException from !! instead.
		return result!!
	}

	/** Runs the main looper a task at a time until [done], so nothing queued after it runs yet. */
	private fun stepUntil(done: () -> Boolean) {
		val looper = shadowOf(Looper.getMainLooper())
		// After 5 s the check below throws IllegalStateException with the message "timed out".
		val end = System.currentTimeMillis() + 5000
		while (!done()) {
			check(System.currentTimeMillis() < end) { "timed out" }
			// An idle looper means waiting on another thread, so it sleeps 10 ms before polling
			// again; otherwise it runs exactly one task.
			if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
		}
	}

	/** The host's part of startService: the started intent reaches the service as it connects, before any tick. */
	private fun started(bound: () -> Boolean, service: () -> Service) {
		stepUntil(bound)
		// last() is the most recent startService intent, so this call must follow the tap that
		// started the wanted service; flags are 0 and the start id is 1.
		service().onStartCommand(shadowOf(app).allStartedServices.last(), 0, 1)
	}

	private fun sleep(main: MainActivity) {
		main.sleepButton.performClick()
		started({ main.viewModel.isTimerBound }) { main.timeService }
		// the dream is inserted on another thread
		idleUntil { io { dao(main).getAll() }.any { !it.isFinished } }
	}

	private fun wake(main: MainActivity) {
		main.sleepButton.performClick()
		idleUntil { main.supportFragmentManager.findFragmentByTag("DreamDetailsFragment") != null }
	}

	private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

	@Test
	fun sleepTicksAndWakeUpFinishesTheDream() {
		val main = launch().get()
		val dao = dao(main)
		sleep(main)
		// Kept before waking, so isStoppedBySelf below checks this same service.
		val timer = main.timeService
		assertFalse(io { dao.getAll() }.single().isFinished)
		// The real sleep puts over a second of wall time since the start, and idleFor runs the
		// ticks waiting on the main looper. About 1.1 s shows 00:00:01, and anything from 1 to 9 s
		// passes.
		Thread.sleep(1100)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		assertTrue(main.timerText.text.matches(Regex("00:00:0[1-9]")))
		val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
		// The notification must show the same elapsed text as the screen at this moment.
		assertEquals("Baby is sleeping ${main.timerText.text}", title(notification))
		assertEquals(1, shadowOf(timer).lastForegroundNotificationId)

		wake(main)
		val dream = io { dao.getAll() }.single()
		assertTrue(dream.isFinished && dream.finishDate!! >= dream.startDate)
		val details = main.supportFragmentManager.findFragmentByTag("DreamDetailsFragment") as DreamDetailsFragment
		assertEquals(dream.id, details.requireArguments().getParcelable<Dream>(DreamDetailsFragment.DREAM_TAG)!!.id)
		assertTrue(shadowOf(timer).isStoppedBySelf)
		assertEquals("00:00:00", main.timerText.text.toString())
		assertEquals("Sleep", main.sleepButton.text.toString())
		assertEquals("Last sleep: less than a minute", main.lastSleepDuration.text.toString())
		assertEquals("Baby has just woken up", main.lastSleepTitle.text.toString())

		// the last-sleep info reloads each minute and on a tap
		main.startLastDreamAutoUpdate()
		// The start is set 125 minutes before the finish, which should read 2 hours 5 minutes (125
		// = 2 × 60 + 5).
		io { dao.insertOrUpdate(dream.apply { startDate = Date(finishDate!!.time - 125 * 60_000) }) }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
		// The reload reads on another thread, so the text is polled rather than checked right
		// after idleFor.
		idleUntil { main.lastSleepDuration.text.toString() == "Last sleep: 2 hours 5 minutes" }
		// 61 minutes checks the singular forms, and the tap below reloads without waiting for the
		// next minute.
		io { dao.insertOrUpdate(dream.apply { startDate = Date(finishDate!!.time - 61 * 60_000) }) }
		main.lastSleepContainer.performClick()
		idleUntil { main.lastSleepDuration.text.toString() == "Last sleep: 1 hour 1 minute" }
	}

	@Test
	fun relaunchResumesOnlyAnUnfinishedDream() {
		val first = launch()
		sleep(first.get())
		wake(first.get())
		Thread.sleep(1100)
		first.pause().stop().destroy()

		// #3: a finished dream is not taken for the current one
		val second = launch(visible = false)
		// Stepping one task at a time stops right when the title is filled, before later queued
		// work runs.
		stepUntil { second.get().lastSleepTitle.text.isNotEmpty() }
		assertEquals("Baby has just woken up", second.get().lastSleepTitle.text.toString())
		second.visible()
		assertEquals("Sleep", second.get().sleepButton.text.toString())
		assertFalse(second.get().viewModel.isTimerBound)

		sleep(second.get())
		// Over a second of wall time passes before relaunch, so the resumed timer shows at least
		// 00:00:01.
		Thread.sleep(1100)
		second.pause().stop().destroy()
		val third = launch(visible = false).get()
		// The relaunch binds and starts the timer with no tap, because an unfinished dream is
		// stored.
		started({ third.viewModel.isTimerBound }) { third.timeService }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		assertEquals("Wake up", third.sleepButton.text.toString())
		// counted from the stored start, over a second before, not from now
		assertTrue(third.timerText.text.matches(Regex("00:00:0[1-9]")))
	}

	@Test
	fun relaunchResumesTheFirstSleepFromItsStoredStart() {
		val first = launch()
		sleep(first.get())
		val dao = dao(first.get())
		// Eight seconds back; the resumed timer must count from here.
		val start = Date(System.currentTimeMillis() - 8000)
		io { dao.insertOrUpdate(dao.getAll().single().apply { startDate = start }) }
		first.pause().stop().destroy()

		// #18: with no finished dream yet, the unfinished one is still resumed
		val second = launch(visible = false).get()
		started({ second.viewModel.isTimerBound }) { second.timeService }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		assertEquals("Wake up", second.sleepButton.text.toString())
		// The range is 8 to 19 s: 8 s from the stored start plus the test's run time, e.g.
		// 00:00:08. A count from now would show 00:00:00 or 00:00:01.
		assertTrue(second.timerText.text.matches(Regex("00:00:(0[89]|1[0-9])")))
		assertEquals(start, io { dao.getAll() }.single().startDate)
	}

	@Test
	fun playLoopsTheSelectedSoundUntilStopOrWakeUp() {
		Hawk.put("SELECTED_SOUND", R.raw.rain_noise)
		val source = DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.rain_noise}")
		// ShadowMediaPlayer needs media info for a source before playing it; this one lasts 60 s
		// with no prepare delay.
		ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(60_000, 0))
		val players = mutableListOf<MediaPlayer>()
		// Players are collected in creation order, so players[0] is the first play and players[1]
		// the second.
		ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
		val main = launch().get()
		fun assertButton(icon: Int, tint: Int) {
			assertEquals(icon, shadowOf(main.playSoundButton.icon).createdFromResId)
			assertEquals(ContextCompat.getColor(app, tint), main.playSoundButton.backgroundTintList!!.defaultColor)
		}
		fun play() {
			main.playSoundButton.performClick()
			started({ main.viewModel.isSoundBound }) { main.soundService }
		}

		play()
		assertTrue(players.single().isPlaying && players.single().isLooping)
		assertEquals("White noise is playing", title(shadowOf(main.soundService).lastForegroundNotification))
		assertButton(R.drawable.ic_pause, R.color.primary_normal)
		main.playSoundButton.performClick()
		// END means the player was released, not just paused.
		assertEquals(State.END, shadowOf(players[0]).state)
		assertButton(R.drawable.ic_play, R.color.colorAccent)

		play()
		sleep(main)
		wake(main)
		assertEquals(State.END, shadowOf(players[1]).state)
		assertButton(R.drawable.ic_play, R.color.colorAccent)
	}

	/** A second start replaces the sound; a timer stopped from outside ticks no more. */
	@Test
	fun servicesReleaseThePlayerAndTheTickTheyReplaceOrLeave() {
		ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
		val players = mutableListOf<MediaPlayer>()
		ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
		// The first start carries no SOUND_TAG extra. The second start names sea_noise with start
		// id 2 and must release the first player.
		val sound = Robolectric.buildService(SoundService::class.java).create().startCommand(0, 1)
		sound.withIntent(Intent(app, SoundService::class.java).putExtra(SoundService.SOUND_TAG, R.raw.sea_noise)).startCommand(0, 2)
		assertEquals(State.END, shadowOf(players[0]).state)
		assertTrue(players[1].isPlaying)

		var ticks = 0
		val timer = Robolectric.buildService(TimeService::class.java).create().startCommand(0, 1)
		timer.get().timeUpdateListener = TimeService.TimeUpdateListener { _, _ -> ticks++ }
		// The looper has not been idled since the start, so any tick it posted is still queued; 0
		// ticks over 3 s shows that destroy removed them.
		timer.destroy()
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
		assertEquals(0, ticks)
	}
}
