// Stand-in for the chart library's highlight `e.c` (not served by any registry): which entry of
// which data set is selected. highlight.Highlight is the same thing under its other name.
package com.github.mikephil.charting.e;

public class c {
    private final float x;
    private final int dataSetIndex;

    public c(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }
}
