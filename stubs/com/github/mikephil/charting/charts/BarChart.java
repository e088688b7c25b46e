// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; see BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stub-only hook; MPAndroidChart's BarChart exposes public getBarData() instead.
     */
    @Override
    BarData barData() {
        return getData();
    }
}
