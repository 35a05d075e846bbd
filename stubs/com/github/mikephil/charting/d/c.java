// Stand-in for the chart library's value formatter `d.c` (not served by any registry): turns a
// value on an axis (or of an entry) into its label.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.b.a;

public interface c {

    String a(float value, a axis);
}
