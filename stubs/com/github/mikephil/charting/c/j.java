// Stand-in for the chart library's entry `c.j` (not served by any registry): one x/y value pair.
// data.Entry is the same thing under its other name and extends this class.
package com.github.mikephil.charting.c;

public class j {
    private final float x;
    private final float y;

    public j(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The x value (a bar's index). */
    public float j() {
        return x;
    }

    /** The y value (a bar's whole height, a slice's value). */
    public float b() {
        return y;
    }
}
