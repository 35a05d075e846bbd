// Stand-in for the chart library's data set base (not served by any registry): keeps the entries,
// label, colours and icon flag of one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private List<T> values;
    private String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    /** Replaces the entries. */
    public void setValues(List<T> values) {
        this.values = values;
    }

    /** Whether entry icons are drawn. */
    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int[] colors) {
        this.colors = new ArrayList<>();
        for (int color : colors)
            this.colors.add(color);
    }
}
