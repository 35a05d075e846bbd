// Stand-in for the chart library's Highlight (not served by any registry): the selected entry;
// the same thing as `e.c` under its other name.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.e.c;

public class Highlight extends c {

    public Highlight(float x, int dataSetIndex) {
        super(x, dataSetIndex);
    }
}
