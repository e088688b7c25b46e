// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; one bar at x, y high.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
