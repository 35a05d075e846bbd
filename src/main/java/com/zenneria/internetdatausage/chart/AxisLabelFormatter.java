/*
 * Turns chart x positions into axis label text, picking the label source by chart type. The
 * constructor builds the source once: DateRanges lists for types 1, 3, 4 and any unknown type,
 * fixed week names for type 2, a 30-day date list for type 5, or the supplied list for type 6.
 * getFormattedValue truncates the float to an int and uses it as an index into that source, so x
 * values must run from zero to the source size minus one.
 */
package com.zenneria.internetdatausage.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.model.DateRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AxisLabelFormatter implements IAxisValueFormatter {
    private String currentLabel;
    /**
     * Day and short month, e.g. 05-Mar, with month names from the default locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM");
    private int chartType;
    private List<DateRange> entries;

    private String[] dayLabels;
    private String[] weekLabels;
    private List<String> labels;

    public AxisLabelFormatter(Chart<?> mChart, int chartType, List<String> labels, Context context) {
        this.chartType = chartType;
        this.labels = labels;
        // Index 0 is the current week and each later index one week further back, up to four
        // weeks; only type 2 reads these.
        this.weekLabels = new String[]{context.getResources().getString(R.string.this_week), context.getResources().getString(R.string.last_week), context.getResources().getString(R.string.two_week_ago), context.getResources().getString(R.string.three_week_ago), context.getResources().getString(R.string.four_week_ago)};
        switch (this.chartType) {
            case 1:
            default:
                this.entries = DateRanges.getDailyRanges(7, context);
                break;
            case 2:
                this.entries = DateRanges.getWeeklyRanges(context);
                break;
            case 3:
                this.entries = DateRanges.getMonthlyRanges(context);
                break;
            case 4:
                this.entries = DateRanges.getYearlyRanges(context);
                break;
            case 5:
                // labels for the last 30 days, starting with today
                dayLabels = new String[30];
                Calendar cal = Calendar.getInstance();
                // Each pass formats the current day and then steps back one, so index i holds the
                // date i days before today.
                for (int i = 0; i < 30; i++) {
                    dayLabels[i] = dateFormat.format(cal.getTime());
                    cal.add(Calendar.DATE, -1);
                }
                break;
            case 6:
                // labels are taken from the supplied list
                break;
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (chartType) {
            case 1:
            default:
                // Names of six or more characters are cut to their first six, e.g. Tuesday becomes
                // Tuesda; shorter names are used whole.
                this.currentLabel = this.entries.get((int) value).getName().length() > 5 ? this.entries.get((int) value).getName().substring(0, 6) : this.entries.get((int) value).getName();
                break;
            case 2:
                this.currentLabel = this.weekLabels[(int) value];
                break;
            case 3:
            case 4:
                this.currentLabel = this.entries.get((int) value).getName();
                break;
            case 5:
                this.currentLabel = this.dayLabels[(int) value];
                break;
            case 6:
                this.currentLabel = this.labels.get((int) value);
                break;
        }
        // The result is also kept in currentLabel; a negative or too-large value makes the array
        // or list lookup throw.
        return this.currentLabel;
    }
}
