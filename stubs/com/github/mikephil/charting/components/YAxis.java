// Stand-in for the chart library's YAxis (not served by any registry): keeps the settings and
// value formatter of a value axis; draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends com.github.mikephil.charting.b.a {
    private YAxisLabelPosition position;
    private boolean enabled = true;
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

    /** Whether the axis is shown. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Room above the tallest value, in percent of the range. */
    public void g(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    /** Lowest value on the axis. */
    public void b(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }
}
