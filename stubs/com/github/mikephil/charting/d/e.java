// Stand-in for the chart library's percent formatter `d.e` (not served by any registry): labels a
// value as a percentage with one decimal.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.b.a;

import java.text.DecimalFormat;

public class e implements c {
    private DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String a(float value, a axis) {
        return format.format(value) + " %";
    }
}
