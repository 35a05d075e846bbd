package com.zenneria.internetdatausage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.b.h;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.i.e;
import com.zenneria.internetdatausage.R;

import java.text.DecimalFormat;

public class UsageMarkerView extends h {
    private TextView contentText;
    private DecimalFormat decimalFormat;
    private com.github.mikephil.charting.d.c valueFormatter;

    public UsageMarkerView(Context context, com.github.mikephil.charting.d.c valueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.valueFormatter = valueFormatter;
        contentText = (TextView) findViewById(R.id.tvContent);
        // No minimum integer digit, so 0.5 formats as ".5" and 12.34 as "12.3".
        decimalFormat = new DecimalFormat("###.0");
    }

    @Override
    public void a(j entry, com.github.mikephil.charting.e.c highlight) {
        // The axis is passed as null, so the supplied formatter must not use it.
        contentText.setText(" " + valueFormatter.a(entry.j(), null) + " : " + decimalFormat.format(entry.b()) + " MB");
        super.a(entry, highlight);
    }

    @Override
    public e getOffset() {
        // Half the width left and the full height up, e.g. 120×40 gives (-60, -40).
        return new e(-(getWidth() / 2), -getHeight());
    }
}
