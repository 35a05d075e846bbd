/*
 * Formats megabyte axis values with digit grouping and one decimal place.
 */
package com.zenneria.internetdatausage.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MegabyteValueFormatter implements IAxisValueFormatter {
    /**
     * E.g. 1234.56 becomes 1,234.6 MB; separators follow the default locale.
     */
    private DecimalFormat format = new DecimalFormat("###,###,###,##0.0");


    @Override
    public String getFormattedValue(float v, AxisBase axis) {
        return format.format(v) + " MB";
    }
}
