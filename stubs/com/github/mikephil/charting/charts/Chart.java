// Stand-in for the chart library's Chart base (not served by any registry): a view that keeps the
// data, description, legend and selection set on it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    private T data;
    private Description description = new Description();
    private Legend legend = new Legend();
    private Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Selects these entries (null selects none). */
    public void highlightValues(Highlight[] highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    /** Animates the values in; there is no animation, so the chart is complete at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animateY(durationMillis);
    }
}
