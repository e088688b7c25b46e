/*
 * Robolectric tests of the pro purchase path and of what pro status changes, driven through the
 * BillingClient stub's static `store`, Hawk's "PURCHASES" and "APP_LAUNCH_COUNT" keys and a
 * Firestore "purchases" document named by the device's ANDROID_ID. Because `store` is static, each
 * test that replaces it relies on `restoreStore`, which puts back the instance captured in
 * `unpaid` and resets the database after every test. One test buys pro end to end, one sees
 * nothing sold and then reads the after-sale chart, one gets pro from Firestore alone, and one
 * walks a table of launch counts to check the ad threshold.
 */
package com.brarelin.babydreamtracker.ui.subscriptions

import android.os.Looper
import android.provider.Settings
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.freshDatabase
import com.brarelin.babydreamtracker.idleUntil
import com.brarelin.babydreamtracker.repositories.DreamRepositoryImpl
import com.brarelin.babydreamtracker.startMain
import com.brarelin.babydreamtracker.ui.settings.openSettings
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_main.adView
import kotlinx.android.synthetic.main.activity_settings.*
import kotlinx.android.synthetic.main.fragment_aftesale.*
import kotlinx.android.synthetic.main.fragment_presale.buyButton
import kotlinx.android.synthetic.main.fragment_presale.recyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

	private val app = RuntimeEnvironment.getApplication()
	/**
	 * JUnit creates a new instance for each test, so this captures whatever store is installed as
	 * the test starts.
	 */
	private val unpaid = BillingClient.store
	/**
	 * The Purchase stub reads the SKU from "productId" and the token from "purchaseToken" in this
	 * JSON.
	 */
	private val json = """{"productId":"sku_babytimer_pro","purchaseToken":"t1"}"""

	@After
	fun restoreStore() {
		BillingClient.store = unpaid
		freshDatabase()
	}

	/**
	 * Tests that use Firestore set this id first and name their document with the same string.
	 */
	private fun androidId(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

	private fun document(id: String) = FirebaseFirestore.getInstance().collection("purchases").document(id)

	@Test
	fun buyingProSavesThePurchaseAndReturnsPro() {
		androidId("buyer")
		val s = openSettings(startMain())
		// Every call answers OK; only "sku_babytimer_pro" gets details, and the one billing flow
		// returns a single purchase built from `json`.
		BillingClient.store = object : BillingClient.Store {
			override fun responseCode() = BillingClient.BillingResponseCode.OK
			override fun skuDetails(skus: List<String>, skuType: String) =
				skus.filter { it == "sku_babytimer_pro" }.map { SkuDetails("""{"price":"€1.99"}""") }
			override fun buy(skuDetails: SkuDetails) = listOf(Purchase(json, "sig"))
		}
		s.proDisabledContainer.performClick()
		// The same request intent is used to build the subscription screen and later to hand its
		// result back to Settings.
		val request = shadowOf(s).nextStartedActivityForResult.intent
		val sub = Robolectric.buildActivity(SubscriptionActivity::class.java, request).setup().get()
		val pre = sub.supportFragmentManager.findFragmentByTag("PreSaleFragment") as PreSaleFragment
		assertEquals(4, pre.recyclerView.adapter!!.itemCount)
		// SKU details arrive through a posted callback, so the price label is awaited instead of
		// read at once.
		idleUntil { pre.buyButton.text == "Buy for €1.99" }
		pre.buyButton.performClick()
		idleUntil { sub.isFinishing }
		assertEquals(json, Hawk.get<List<Purchase>>("PURCHASES").single().originalJson)
		// The purchase is stored under the buyer's device id, with its JSON in the "originalJson"
		// field.
		assertEquals(json, document("buyer").get().result.data!!["originalJson"])
		// Robolectric delivers no activity result by itself, so it is passed back by hand before
		// Settings can show the pro row.
		shadowOf(s).receiveResult(request, shadowOf(sub).resultCode, shadowOf(sub).resultIntent)
		idleUntil { s.proEnabledContainer.isShown }
	}

	/** The stand-in store sells nothing; a pro user gets the after-sale chart and figures. */
	@Test
	fun noStoreSellsNothingAndProSeesItsChart() {
		val main = startMain()
		val s = openSettings(main)
		s.proDisabledContainer.performClick()
		val sub = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(s).nextStartedActivityForResult.intent).setup().get()
		val pre = sub.supportFragmentManager.findFragmentByTag("PreSaleFragment") as PreSaleFragment
		// Lets the posted BILLING_UNAVAILABLE callbacks run before the tap and again after it.
		shadowOf(Looper.getMainLooper()).idle()
		pre.buyButton.performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// Without SKU details no price is appended, and no purchase finishes the screen or reaches
		// Hawk.
		assertEquals("Buy for", pre.buyButton.text)
		assertFalse(sub.isFinishing)
		assertNull(Hawk.get("PURCHASES"))

		val end = System.currentTimeMillis() - 60_000
		val dao = (main.viewModel.dreamRepository as DreamRepositoryImpl).database.dreamDao
		// One 60-minute dream yields 01:00 for the average and for the longest, and 60 / 1440 =
		// 4.17%, shown as 4.2%.
		thread { dao.deleteAll(); dao.insertOrUpdate(Dream("d").apply { startDate = Date(end - 3_600_000); finishDate = Date(end); isFinished = true }) }.join()
		val after = Robolectric.buildActivity(SubscriptionActivity::class.java, SubscriptionActivity.getIntent(app, true)).setup().get()
		val f = after.supportFragmentManager.findFragmentByTag("AfterSaleFragment") as AfterSaleFragment
		idleUntil { f.view != null && f.countSleepText.text == "1" }
		assertEquals(7, f.chart.data.barData.dataSets[0].entryCount)
		assertEquals(listOf("01:00", "01:00", "4.2%"), listOf(f.avSleepText, f.longestSleepText, f.proportionSleepText).map { it.text.toString() })
		f.backButton.performClick()
		assertTrue(after.isFinishing)
	}

	@Test
	fun purchaseInFirestoreMakesTheUserPro() {
		androidId("owner")
		document("owner").set(Purchase(json, "sig"))
		val main = startMain()
		// Pro status arrives asynchronously from the Firestore document, which is also copied into
		// the saved purchases checked next.
		idleUntil { main.viewModel.isProVersion }
		assertEquals(json, Hawk.get<List<Purchase>>("PURCHASES").single().originalJson)
		assertEquals(View.INVISIBLE, main.adView.visibility)
		val s = openSettings(main)
		assertTrue(s.proEnabledContainer.isShown)
		s.itemContact.performClick()
		assertEquals("Baby sleep tracker (Pro)", shadowOf(s).nextStartedActivity.getStringExtra(android.content.Intent.EXTRA_SUBJECT))
	}

	/** Saved purchases make pro; with none (and no document) the 11th timer connection shows the ad. */
	@Test
	fun proCheckAndAdThreshold() {
		androidId("nobody")
		// Each row lists saved purchases, the stored launch count, the expected pro state and the
		// expected ad visibility: a count of 9 becomes 10 with no ad, 10 becomes 11 and shows it,
		// and saved purchases hide it at 10.
		for ((saved, count, pro, ad) in listOf(
			listOf(false, 9, false, View.INVISIBLE), listOf(false, 10, false, View.VISIBLE), listOf(true, 10, true, View.INVISIBLE))) {
			// The row values are typed as Any, hence the comparison with true here and the cast of
			// `count` below.
			if (saved == true) Hawk.put("PURCHASES", listOf(Purchase(json, "sig"))) else Hawk.delete("PURCHASES")
			Hawk.put("APP_LAUNCH_COUNT", count)
			val main = startMain(timer = true)
			// The stored count rising by exactly one shows that the launch has been handled before
			// pro and ad are checked.
			idleUntil { Hawk.get<Int>("APP_LAUNCH_COUNT") == count as Int + 1 }
			assertEquals(pro, main.viewModel.isProVersion)
			assertEquals(ad, main.adView.visibility)
		}
	}
}
