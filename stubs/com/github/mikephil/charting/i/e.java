// Stand-in for the chart library's point `i.e` (not served by any registry): an x/y pair in
// pixels. utils.MPPointF is the same thing under its other name.
package com.github.mikephil.charting.i;

public class e {
    public final float x;
    public final float y;

    public e(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
