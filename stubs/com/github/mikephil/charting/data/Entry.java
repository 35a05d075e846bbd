// Stand-in for the chart library's Entry (not served by any registry): one x/y value pair.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The x value (a bar's index). */
    public float getX() {
        return x;
    }

    /** The y value (a bar's whole height, a slice's value). */
    public float getY() {
        return y;
    }
}
