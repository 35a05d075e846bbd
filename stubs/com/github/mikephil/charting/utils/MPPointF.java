// Stand-in for the chart library's MPPointF (not served by any registry): the same point as
// `i.e` under its other name. Points are not pooled, so giving one back does nothing.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.i.e;

public class MPPointF extends e {

    public MPPointF(float x, float y) {
        super(x, y);
    }

    /** Gives a point back to the pool; there is no pool here. */
    public static void b(MPPointF point) {
    }
}
