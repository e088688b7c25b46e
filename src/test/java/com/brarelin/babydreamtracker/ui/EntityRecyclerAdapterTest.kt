/*
 * Checks that EntityRecyclerAdapter puts each Dream into the data-bound row at its position and
 * binds it immediately. The RecyclerView is measured and laid out by hand, since nothing on screen
 * would otherwise create the rows.
 */
package com.brarelin.babydreamtracker.ui

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.databinding.ItemRecyclerEntityBinding
import com.brarelin.babydreamtracker.databinding.ItemRecyclerEntityBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntityRecyclerAdapterTest {

	@Test
	fun eachDreamIsBoundIntoItsDataBoundRow() {
		val dreams = listOf(Dream("a"), Dream("b"))
		// A created SplashActivity only serves as the context for the RecyclerView.
		val rv = RecyclerView(Robolectric.buildActivity(SplashActivity::class.java).create().get())
		rv.layoutManager = LinearLayoutManager(rv.context)
		rv.adapter = EntityRecyclerAdapter(dreams) {}
		// A fixed 500 by 2000 pixel layout makes the RecyclerView create and bind its visible
		// rows. This test expects both rows to be present.
		rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 500, 2000)
		// Each row's binding is read back from its root view. A row that was not inflated through
		// data binding fails on !!.
		val rows = (0 until rv.childCount).map { DataBindingUtil.getBinding<ItemRecyclerEntityBinding>(rv.getChildAt(it))!! }
		assertEquals(dreams, rows.map { it.viewModel })
		// No pending bindings means the row's views were filled during binding, not on a later
		// frame.
		rows.forEach { assertEquals(ItemRecyclerEntityBindingImpl::class.java, it.javaClass); assertFalse(it.hasPendingBindings()) }
	}
}
