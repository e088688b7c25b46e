// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; a RelativeLayout holding
// the inflated layout, measured and laid out again on each refreshContent.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        fit();
    }

    /** Subclasses set their content from the entry first, then call this to fit it. */
    public void refreshContent(Entry e, Highlight highlight) {
        fit();
    }

    private void fit() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker is drawn relative to its entry. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }
}
