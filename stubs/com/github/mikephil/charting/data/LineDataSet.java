// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; see DataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 2.5f;
    private int circleColor;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Kept as given, whereas MPAndroidChart converts the width from dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
