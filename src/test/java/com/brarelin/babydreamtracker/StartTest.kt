/*
 * Drives the app start as Android does. The launcher's splash screen finishes and opens the
 * birthday screen until a stored profile has a baby, and the main screen after that. startApp and
 * follow build each activity from the intent the previous one started, so the extras pass along.
 * Each test clears the shared database static and turns on real service binds, and tearDown turns
 * those binds off again. The last test sends a birthday picked from Settings back as an activity
 * result and checks that Settings passes the new date on.
 */
package com.brarelin.babydreamtracker

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.brarelin.babydreamtracker.models.Baby
import com.brarelin.babydreamtracker.models.Profile
import com.brarelin.babydreamtracker.ui.SplashActivity
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_main.settingsButton
import kotlinx.android.synthetic.main.activity_settings.babyButton
import kotlinx.android.synthetic.main.activity_settings.itemSleepStandards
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
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The host's part of bindService, set per test: Robolectric creates and binds the manifest's service,
 * and a bind without BIND_AUTO_CREATE (MainActivity.onStart) reaches only a running one, as on a
 * device. Unset, every bind is answered, with a null binder where none was handed over.
 */
const val REAL_BINDS = "robolectric.bindRealServices"

/** Starts the launcher activity as Android does and builds the activity that it opens. */
fun startApp(visible: Boolean = true): ActivityController<out Activity> {
	// The application here is the one Robolectric created from the manifest.
	val app = RuntimeEnvironment.getApplication()
	// as on a device, unbindService calls no onServiceDisconnected
	shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
	// setup() runs create, start, postCreate, resume and visible in that order.
	val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
	// The splash screen only routes, so it must finish once it has started the next screen.
	assertTrue(splash.isFinishing)
	return follow(splash, visible)
}

/** Builds the activity that [from] started; resumed but not yet visible leaves the main looper unrun. */
@Suppress("UNCHECKED_CAST")
fun follow(from: Activity, visible: Boolean = true): ActivityController<out Activity> = shadowOf(from).nextStartedActivity.let {
	// The started intent is handed to the new activity, so its extras reach it. If nothing was
	// started, or the intent has no component, this line throws.
	val controller = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<out Activity>, it)
	// When visible is false, the controller stops after resume and never makes the activity
	// visible.
	if (visible) controller.setup() else controller.create().start().postCreate(null).resume()
}

/**
 * Stores a profile with one baby, id "b", born now, under the "PROFILE" key. The splash screen
 * checks this profile to choose the main screen.
 */
fun storeBaby() = Hawk.put("PROFILE", Profile().apply { babies = listOf(Baby().apply { id = "b"; birthDate = Date() }) })

@RunWith(RobolectricTestRunner::class)
class StartTest {

	@Before
	fun setUp() {
		// Clears the database that an earlier test left in the static.
		freshDatabase()
		// Cleared again in tearDown, so other test classes keep the default binds.
		System.setProperty(REAL_BINDS, "true")
	}

	@After
	fun tearDown() {
		System.clearProperty(REAL_BINDS)
	}

	// Formats as day, month name and year in English. A null date throws.
	private fun text(date: Date?) = SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(date!!)

	/** Picks 4 March 2024 on the date card's picker; returns the picker. */
	private fun pick(birthday: Activity): DatePickerDialog {
		// Opens the date dialog, then sets 4 March (month index 2), confirms, and runs the main
		// looper so the callbacks posted by the dialog take effect.
		birthday.findViewById<View>(R.id.dateCard).performClick()
		return (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
			updateDate(2024, 2, 4)
			getButton(DialogInterface.BUTTON_POSITIVE).performClick()
			shadowOf(Looper.getMainLooper()).idle()
		}
	}

	@Test
	fun firstStartOpensBirthdayUntilABabyIsStored() {
		assertTrue(startApp().get() is BirthdayActivity)
		// Reaching the birthday screen leaves a stored profile with no babies yet.
		assertTrue(Hawk.get<Profile>("PROFILE").babies.isNullOrEmpty())
		storeBaby()
		assertTrue(startApp().get() is MainActivity)
	}

	@Test
	fun emptyBabiesListCountsAsNoBaby() {
		// An empty babies list routes the same way as a missing one.
		Hawk.put("PROFILE", Profile().apply { babies = emptyList() })
		assertTrue(startApp().get() is BirthdayActivity)
	}

	@Test
	fun birthdayPickIsStoredAndOpensMain() {
		val birthday = startApp().get()
		val ok = birthday.findViewById<View>(R.id.okButton)
		// Before any pick, the screen shows today's date and OK stays disabled.
		assertEquals(text(Date()), birthday.findViewById<TextView>(R.id.dateText).text.toString())
		assertFalse(ok.isEnabled)
		val before = System.currentTimeMillis()
		val max = pick(birthday).datePicker.maxDate
		// The picker's maximum date is set to the current time during the pick, so it must fall
		// between the times read before and after.
		assertTrue("$before $max ${System.currentTimeMillis()}", max in before..System.currentTimeMillis())
		assertTrue(ok.isEnabled)
		assertEquals("4 March 2024", birthday.findViewById<TextView>(R.id.dateText).text.toString())
		ok.performClick()
		// OK stores the picked date as the only baby's birthday.
		assertEquals("4 March 2024", text(Hawk.get<Profile>("PROFILE").babies!!.single().birthDate))
		assertTrue(birthday.isFinishing)
		// After the birthday screen finishes, it has started the main screen.
		assertTrue(follow(birthday).get() is MainActivity)
	}

	@Test
	fun settingsBabyButtonReturnsOkAndSettingsReloadsTheDate() {
		storeBaby()
		val settings = startApp().get().also { it.settingsButton.performClick() }.let { follow(it).get() as SettingsActivity }
		settings.babyButton.performClick()
		// The baby button starts Birthday for a result. The test builds that screen itself from
		// the recorded request.
		val request = shadowOf(settings).nextStartedActivityForResult
		val birthday = Robolectric.buildActivity(BirthdayActivity::class.java, request.intent).setup().get()
		// a stored date is shown, yet OK waits for a pick
		assertFalse(birthday.findViewById<View>(R.id.okButton).isEnabled)
		pick(birthday)
		birthday.findViewById<View>(R.id.okButton).performClick()
		assertEquals(Activity.RESULT_OK, shadowOf(birthday).resultCode)
		assertTrue(birthday.isFinishing)
		// Passing the result back to Settings makes it reload the birthday. The sleep standards
		// screen then receives the new date in its "DATE" extra.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(birthday).resultIntent)
		settings.itemSleepStandards.performClick()
		assertEquals("4 March 2024", text(shadowOf(settings).nextStartedActivity.getSerializableExtra("DATE") as Date))
	}
}
