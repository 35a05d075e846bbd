// Stand-in for the chart library's XAxis (not served by any registry): keeps the settings and
// label formatter of the axis below the bars; draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position;
    private float granularity;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** Number of labels. */
    public void setLabelCount(int labelCount) {
        setLabelCount(labelCount, false);
    }
}
