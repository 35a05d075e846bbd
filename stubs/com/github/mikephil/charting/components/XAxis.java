// Stand-in for the chart library's XAxis (not served by any registry): keeps the settings and
// label formatter of the axis below the bars; draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends com.github.mikephil.charting.b.a {
    private XAxisPosition position;
    private boolean drawGridLines = true;
    private float granularity;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Whether grid lines are drawn. */
    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    /** Smallest step between two labels. */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    /** Number of labels. */
    public void a(int labelCount) {
        setLabelCount(labelCount, false);
    }
}
