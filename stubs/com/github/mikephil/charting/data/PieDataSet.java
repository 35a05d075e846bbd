// Stand-in for the chart library's PieDataSet (not served by any registry): the slices and their
// spacing, icon offset and selection shift.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.i.e;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift;
    private e iconsOffset;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Space between slices. */
    public void c(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** How far a selected slice moves out. */
    public void d(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void a(e iconsOffset) {
        this.iconsOffset = iconsOffset;
    }
}
