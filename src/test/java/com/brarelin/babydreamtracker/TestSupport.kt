package com.brarelin.babydreamtracker

import android.os.Looper
import com.brarelin.babydreamtracker.database.AppDatabase
import org.robolectric.Shadows.shadowOf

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
