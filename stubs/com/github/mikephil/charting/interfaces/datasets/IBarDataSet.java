// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; a bar series as a chart reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();
}
