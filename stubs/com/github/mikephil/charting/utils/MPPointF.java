// Stand-in for the chart library's MPPointF (not served by any registry): an x/y pair in pixels.
// Points are not pooled, so giving one back does nothing.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public final float x;
    public final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Gives a point back to the pool; there is no pool here. */
    public static void recycleInstance(MPPointF point) {
    }
}
