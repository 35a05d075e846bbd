// Stand-in for the chart library's chart data base (not served by any registry): keeps the data
// sets and how their values are labelled.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.d.c;

import java.util.List;

public class ChartData<T> {
    private final List<T> dataSets;
    private c valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private Typeface valueTypeface;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    /** The data set at the index. */
    public T a(int index) {
        return dataSets.get(index);
    }

    /** The number of data sets. */
    public int d() {
        return dataSets.size();
    }

    /** Tells the data its entries changed; nothing is cached, so there is nothing to redo. */
    public void b() {
    }

    public void a(c valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void b(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void b(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void a(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        a(valueTypeface);
    }
}
