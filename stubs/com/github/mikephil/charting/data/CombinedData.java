// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; the bar and line data of a CombinedChart.
package com.github.mikephil.charting.data;

public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }
}
