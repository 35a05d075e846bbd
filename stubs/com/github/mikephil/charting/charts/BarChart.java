// Stand-in for the chart library's BarChart (not served by any registry): keeps the data, axes and
// marker set on it and draws nothing. A tap selects the bar under it (the view's width split into
// one slot per bar), refreshes the marker and shows it over that bar, and tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    private YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private MPPointF markerPoint;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar;
    private int maxVisibleValueCount;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows this marker over the selected bar; it stays hidden until a bar is selected. */
    public void setMarker(MarkerView marker) {
        if (this.marker != null)
            removeView(this.marker);
        this.marker = marker;
        marker.setVisibility(GONE);
        addView(marker);
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** Tells the chart its data changed. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    /** Fills bounds with the bar's place in the view: its slot, as high as its value. */
    public void getBarBounds(BarEntry entry, RectF bounds) {
        List<BarEntry> values = getData().getDataSetByIndex(0).getValues();
        float slot = getWidth() / (float) values.size();
        float maxY = 0f;
        for (BarEntry value : values)
            maxY = Math.max(maxY, value.getY());
        float centre = (entry.getX() + 0.5f) * slot;
        float half = slot * getData().getBarWidth() / 2f;
        float top = maxY > 0f ? getHeight() * (1f - entry.getY() / maxY) : getHeight();
        bounds.set(centre - half, top, centre + half, getHeight());
    }

    /** The top centre of the entry's bar, in pixels; both axes share one scale here. */
    public MPPointF getPosition(Entry entry, YAxis.AxisDependency axis) {
        RectF bounds = new RectF();
        getBarBounds((BarEntry) entry, bounds);
        return new MPPointF(bounds.centerX(), bounds.top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectBarAt(event.getX());
            performClick();
        }
        return true;
    }

    private void selectBarAt(float x) {
        List<BarEntry> values = getData() == null || getData().getDataSetCount() == 0 ? null
                : getData().getDataSetByIndex(0).getValues();
        if (values == null || values.isEmpty()) {
            highlightValues(null);
            markerPoint = null;
            if (marker != null)
                marker.setVisibility(GONE);
            if (listener != null)
                listener.onNothingSelected();
            return;
        }
        int index = Math.max(0, Math.min(values.size() - 1, (int) (x * values.size() / getWidth())));
        BarEntry entry = values.get(index);
        Highlight highlight = new Highlight(entry.getX(), 0);
        highlightValues(new Highlight[] {highlight});
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            markerPoint = getPosition(entry, YAxis.AxisDependency.LEFT);
            marker.setVisibility(VISIBLE);
            requestLayout();
        }
        if (listener != null)
            listener.onValueSelected(entry, highlight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (marker == null || markerPoint == null)
            return;
        MPPointF offset = marker.getOffset();
        int left = (int) (markerPoint.x + offset.x);
        int top = (int) (markerPoint.y + offset.y);
        marker.layout(left, top, left + marker.getMeasuredWidth(), top + marker.getMeasuredHeight());
    }
}
