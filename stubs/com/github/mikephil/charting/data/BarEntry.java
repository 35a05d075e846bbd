// Stand-in for the chart library's BarEntry (not served by any registry): one stacked bar; its y
// value is the sum of the stacked values.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private final float[] yVals;
    private final Drawable icon;

    public BarEntry(float x, float[] yVals, Drawable icon) {
        super(x, sum(yVals));
        this.yVals = yVals;
        this.icon = icon;
    }

    /** The stacked values, bottom first. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float value : values)
            total += value;
        return total;
    }
}
