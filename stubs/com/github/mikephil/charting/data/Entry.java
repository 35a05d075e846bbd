// Stand-in for the chart library's Entry (not served by any registry): one x/y value pair; the
// same thing as `c.j` under its other name.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.j;

public class Entry extends j {

    public Entry(float x, float y) {
        super(x, y);
    }
}
