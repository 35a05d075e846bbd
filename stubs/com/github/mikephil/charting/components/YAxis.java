// Stand-in for the chart library's YAxis (not served by any registry): keeps the settings and
// value formatter of a value axis; draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private YAxisLabelPosition position;
    private float spaceTop;
    private float axisMinimum;

    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Room above the tallest value, in percent of the range. */
    public void setSpaceTop(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    /** Lowest value on the axis. */
    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }
}
