// Stand-in for the chart library's MarkerView (not served by any registry): inflates the layout it
// is given; the bar chart refreshes it with the tapped bar and shows it above that bar.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        this.chart = chart;
    }

    /**
     * Called with the selected entry; subclasses fill their views first. Sizes the marker to its
     * content so that getOffset() can use its width and height.
     */
    public void refreshContent(Entry entry, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Offset of the marker's top left corner from the point it marks. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }
}
