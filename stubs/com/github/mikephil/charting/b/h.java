// Stand-in for the chart library's marker view `b.h` (not served by any registry): inflates the
// layout it is given; the bar chart refreshes it with the tapped bar and shows it above that bar.
package com.github.mikephil.charting.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.e.c;
import com.github.mikephil.charting.i.e;

public class h extends RelativeLayout {
    private com.github.mikephil.charting.charts.a<?> chart;

    public h(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(com.github.mikephil.charting.charts.a<?> chart) {
        this.chart = chart;
    }

    /**
     * Called with the selected entry; subclasses fill their views first. Sizes the marker to its
     * content so that getOffset() can use its width and height.
     */
    public void a(j entry, c highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Offset of the marker's top left corner from the point it marks. */
    public e getOffset() {
        return new e(0f, 0f);
    }
}
