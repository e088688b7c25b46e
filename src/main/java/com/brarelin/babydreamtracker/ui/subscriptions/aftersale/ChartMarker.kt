/*
 * Shows a popup over a highlighted chart entry, centred above the point, with the entry's duration
 * and a date label supplied by the caller's callback.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.aftersale

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R

/**
 * Custom implementation of the [MarkerView].
 */
internal class ChartMarker(context: Context?, layoutResource: Int, var itemClick: (Int) -> (String)) : MarkerView(context, layoutResource) {

    private var mOffset: MPPointF? = null

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // The entry's y value goes to the duration label helper and is followed by the localized
        // hour word; its x index goes to itemClick for the date text.
        findViewById<TextView>(R.id.durationTitleView).text = MetricsUtils.getDreamDurationTimeLabel(e.y.toInt()) + " ${context.getString(R.string.hour)}"
        findViewById<TextView>(R.id.dateTitleView).text = itemClick(e.x.toInt())
        // Called after both texts are set so the base class measures the view with the new
        // content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {

        // Computed once from the first measured size, for example width 200 and height 80 give
        // (-100, -80); later size changes are not picked up.
        if (mOffset == null) {
            // center the marker horizontally and place it above the entry
            mOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
        return mOffset!!
    }
}
