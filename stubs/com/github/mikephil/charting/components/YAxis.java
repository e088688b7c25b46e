// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; see AxisBase.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT
    }

    private YAxisLabelPosition labelPosition;
    private float spaceTop = 10f;

    public YAxisLabelPosition getPosition() {
        return labelPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    /** Space above the largest value, in percent of the range. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
