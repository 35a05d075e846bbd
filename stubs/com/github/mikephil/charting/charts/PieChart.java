// Stand-in for the chart library's PieChart (not served by any registry): keeps the data set and
// the look set on it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float[] extraOffsets;
    private float dragDecelerationFrictionCoef;
    private CharSequence centerText;
    private Typeface centerTextTypeface;
    private boolean drawCenterText;
    private boolean drawHole;
    private int holeColor;
    private float holeRadius;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private float transparentCircleRadius;
    private float rotationAngle;
    private boolean rotationEnabled;
    private boolean highlightPerTap;
    private int entryLabelColor;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // no child views
    }

    /**
     * These setters only store values and nothing here reads them, so unlike MPAndroidChart's
     * PieChart, percent values, hole, rotation, tap highlighting and label settings change no
     * drawing or touch behaviour.
     */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /** Extra room left, top, right and bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[] {left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelTypeface = typeface;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }
}
