package com.brarelin.babydreamtracker.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a top margin above the first item and a bottom margin below the last one.
 */
class MarginDecorator(private var top: Int, private var bottom: Int) : RecyclerView.ItemDecoration() {

    fun setMarginRecyclerTop(margin: Int) {
        top = margin
    }

    fun setMarginRecyclerBottom(margin: Int) {
        bottom = margin
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) outRect.top = top
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom = bottom
    }
}
