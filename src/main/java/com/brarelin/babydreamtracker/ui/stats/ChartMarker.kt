/*
 * Fills a chart marker for a highlighted entry: y, truncated to Int, becomes a duration label with
 * the hour string, and x, truncated to Int, is passed to itemClick, whose returned string is shown
 * as the date.
 */
package com.brarelin.babydreamtracker.ui.stats

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.brarelin.babydreamtracker.MetricsUtils
import com.brarelin.babydreamtracker.R

class ChartMarker(context: Context, layoutResource: Int, var itemClick: (Int) -> String) :
    MarkerView(context, layoutResource) {

    private var mOffset: MPPointF? = null

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        findViewById<TextView>(
            R.id.durationTitleView
        ).text = MetricsUtils.getDreamDurationTimeLabel(e.y.toInt()) + " " + context.getString(R.string.hour)

        findViewById<TextView>(
            R.id.dateTitleView
        ).text = itemClick.invoke(e.x.toInt())
        // Runs after both texts are set, because the base MarkerView measures and lays out the
        // view here.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Computed once and cached; a 200x80 marker yields (-100, -80).
        if (mOffset == null) {
            // center the marker horizontally and place it above the point
            mOffset = MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }
        return mOffset!!
    }
}
