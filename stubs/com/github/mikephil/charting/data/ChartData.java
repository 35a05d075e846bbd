// Stand-in for the chart library's chart data base (not served by any registry): keeps the data
// sets and how their values are labelled.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class ChartData<T> {
    private final List<T> dataSets;
    private IValueFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private Typeface valueTypeface;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    /** The data set at the index. */
    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The number of data sets. */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Tells the data its entries changed; nothing is cached, so there is nothing to redo. */
    public void notifyDataChanged() {
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }
}
