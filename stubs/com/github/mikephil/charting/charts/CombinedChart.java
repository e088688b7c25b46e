// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; see BarLineChartBase.
// It keeps all of its CombinedData and draws the bars of it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    BarData barData() {
        return getData() == null ? null : getData().getBarData();
    }
}
