// Stand-in for the chart library's IAxisValueFormatter (not served by any registry): turns a value
// on an axis into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
