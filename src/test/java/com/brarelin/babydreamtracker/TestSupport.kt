package com.brarelin.babydreamtracker

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.brarelin.babydreamtracker.database.AppDatabase
import com.brarelin.babydreamtracker.models.Baby
import com.brarelin.babydreamtracker.models.Profile
import com.brarelin.babydreamtracker.ui.SplashActivity
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.main.SoundService
import com.brarelin.babydreamtracker.ui.main.TimeService
import com.orhanobut.hawk.Hawk
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Drops the Room database that a previous test's app left in the shared static. */
fun freshDatabase() {
	AppDatabase.INSTANCE = null
}

/** Runs the main looper until [done] holds: Room and coroutines answer from other threads. */
fun idleUntil(timeoutMillis: Long = 5000, done: () -> Boolean) {
	val end = System.currentTimeMillis() + timeoutMillis
	while (true) {
		shadowOf(Looper.getMainLooper()).idle()
		if (done()) return
		check(System.currentTimeMillis() < end) { "timed out" }
		Thread.sleep(10)
	}
}

const val DAY = 86_400_000L

/**
 * Starts the app as Android does with a stored baby born [birthDaysAgo] days ago: SplashActivity
 * opens MainActivity. No timer or sound runs, so their onStart binds find no service, unless
 * [timer] stands for a running TimeService.
 */
fun startMain(birthDaysAgo: Long = 100, timer: Boolean = false): MainActivity {
	val app = RuntimeEnvironment.getApplication()
	val time = ComponentName(app, TimeService::class.java)
	if (timer) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, TimeService::class.java), time,
		Robolectric.buildService(TimeService::class.java).create().startCommand(0, 1).get().onBind(null))
	else shadowOf(app).declareComponentUnbindable(time)
	shadowOf(app).declareComponentUnbindable(ComponentName(app, SoundService::class.java))
	Hawk.put("PROFILE", Profile().apply { babies = listOf(Baby().apply { id = "b"; birthDate = Date(System.currentTimeMillis() - birthDaysAgo * DAY) }) })
	val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
	return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
}
