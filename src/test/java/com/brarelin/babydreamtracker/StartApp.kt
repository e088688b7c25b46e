package com.brarelin.babydreamtracker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start, not a test (README: `mvn test -Dtest=StartApp`): Robolectric creates
 * App from the manifest, this starts the launcher activity, follows the activity that it opens and
 * prints the texts on that screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

	@Test
	fun start() {
		val app = RuntimeEnvironment.getApplication()
		val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
		val launcher = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
		val opened = shadowOf(launcher).nextStartedActivity
		val screen = Robolectric.buildActivity(activityClass(opened.component!!.className), opened).setup().get()
		println("${launcher.javaClass.simpleName} opened ${screen.javaClass.simpleName}:")
		printTexts(screen.window.decorView)
	}

	@Suppress("UNCHECKED_CAST")
	private fun activityClass(name: String) = Class.forName(name) as Class<out Activity>

	private fun printTexts(view: View) {
		if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
		if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
	}
}
