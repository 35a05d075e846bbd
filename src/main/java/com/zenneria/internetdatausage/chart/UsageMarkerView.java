/*
 * Popup drawn over a highlighted chart point that shows the point's x label and its usage in
 * megabytes.
 */
package com.zenneria.internetdatausage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zenneria.internetdatausage.R;

import java.text.DecimalFormat;

public class UsageMarkerView extends MarkerView {
    private TextView contentText;
    private DecimalFormat decimalFormat;
    private IAxisValueFormatter valueFormatter;

    public UsageMarkerView(Context context, IAxisValueFormatter valueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.valueFormatter = valueFormatter;
        contentText = (TextView) findViewById(R.id.tvContent);
        decimalFormat = new DecimalFormat("###.0");
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The x value goes through the same axis formatter, with a null axis, so it reads like the
        // axis label; y gets one decimal, e.g. 12.34 becomes 12.3.
        contentText.setText(" " + valueFormatter.getFormattedValue(entry.getX(), null) + " : " + decimalFormat.format(entry.getY()) + " MB");
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and places it fully above it; a 200 by 80
        // view is shifted by -100, -80.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
