package com.zenneria.internetdatausage.chart;

import java.text.DecimalFormat;

public class MegabyteValueFormatter implements com.github.mikephil.charting.d.c {
    private DecimalFormat format = new DecimalFormat("###,###,###,##0.0");


    @Override
    public String a(float v, com.github.mikephil.charting.b.a axis) {
        // Always one decimal with grouping, e.g. 1234.56 gives "1,234.6 MB".
        return format.format(v) + " MB";
    }
}
