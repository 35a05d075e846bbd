// Stand-in for the chart library's axis base `b.a` (not served by any registry): keeps the
// typeface, label count and value formatter set on an axis; draws nothing.
package com.github.mikephil.charting.b;

import android.graphics.Typeface;

import com.github.mikephil.charting.d.c;

public class a {
    private Typeface typeface;
    private c valueFormatter;
    private int labelCount;
    private boolean forceLabels;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setValueFormatter(c valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }
}
