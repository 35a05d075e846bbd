/*
 * Draws a pie chart of data usage, with the kind of breakdown chosen by the "Interval" intent
 * extra (1 if absent). Codes 1 to 4 read per-range usage stored as JSON in a preference file for
 * that period, 5 shows up to seven days of usage history, and 6 shows the fifteen apps with the
 * most traffic. onCreate fills the shared fields (labels, usageList, entries, simUsageList,
 * appUsageList, appLabels, title) for the chosen code, then configures the chart and calls
 * buildChart, which turns those fields into slices. Both stages swallow exceptions, so a failed
 * load leaves an empty or partial chart rather than a crash.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.MenuItem;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.AppUsage;
import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.UsageSummary;
import com.zenneria.internetdatausage.period.UsagePeriod;
import com.zenneria.internetdatausage.task.AppUsageLoader;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.LocaleHelper;
import com.zenneria.internetdatausage.task.UsageCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PiChartActivity extends AppCompatActivity {

    /**
     * Loaded from assets in onCreate and used for the chart's center text, slice values and entry
     * labels.
     */
    protected static Typeface regularTypeface;
    protected static Typeface lightTypeface;
    /**
     * Reused for each stored range read in onCreate when the interval is 1 to 4.
     */
    String json;
    Gson gson;
    PieChart pieChart;
    /**
     * One DataUsage per date range for codes 1 to 4 (null where nothing is stored), or the usage
     * history for code 5 on Android 6.0 and above.
     */
    List<DataUsage> entries;
    private String title;
    private SharedPreferences prefs;
    private List<AppUsage> appUsageList;
    private List<UsageSummary> simUsageList;
    private List<DateRange> usageList;
    private List<String> appLabels;
    /**
     * Short range names for codes 1 and 5, one fewer than the ranges returned by
     * DateRanges.getDailyRanges.
     */
    private String[] labels;
    private UsagePeriod appInterval;
    /**
     * Breakdown code from the intent: 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 last seven days, 6
     * top apps.
     */
    int interval = 0;

    /**
     * Builds one slice per loaded item. Labels are matched to items by list position, so the nth
     * item takes the nth label; a null item (a range with no stored value) makes no slice.
     */
    private void buildChart() {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        int count = 0;

        // For code 1 each slice is the sum of Wi-Fi and both SIMs, sent and received. count moves
        // on for null items too, so entries [A, null, B] give slices A with labels[0] and B with
        // labels[2].
        if (interval == 1) {
            count = 0;

            for (DataUsage usage : entries) {
                if (usage == null) {
                    count++;
                    continue;
                }
                pieEntries.add(new PieEntry(usage.getWifiReceived()
                        + usage.getWifiSent() + usage.getSim1Received()
                        + usage.getSim1Sent() + usage.getSim2Received()
                        + usage.getSim2Sent(), labels[count++]));
            }

        } else if (interval == 5) { //Top 7 Days
            // Here entries come from UsageCollector, and slices are labelled in order by the daily
            // range names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 or above
                count = 0;
                for (DataUsage usage : entries) {
                    pieEntries.add(new PieEntry(usage.getWifiReceived()
                            + usage.getWifiSent() + usage.getSim1Received()
                            + usage.getSim1Sent() + usage.getSim2Received()
                            + usage.getSim2Sent(), labels[count++]));
                }
            } else { // Below 6.0
                // Below 6.0 the summaries only split traffic into Wi-Fi and mobile, so each slice
                // is their sum.
                count = 0;
                for (UsageSummary usageSummary : simUsageList) {
                    pieEntries.add(new PieEntry(usageSummary.getWifiBytes()
                            + usageSummary.getMobileBytes(), labels[count++]));
                }
            }
        } else if (interval == 6) { //Top 15 Apps

            // With no app data no slices are added and the chart gets an empty data set.
            if (appUsageList.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 or above
                    count = 0;
                    for (AppUsage config : appUsageList) {
                        pieEntries.add(new PieEntry(config.getWifiReceived() + config.getSim2Received()
                                + config.getWifiSent() + config.getSim2Sent()
                                + config.getSim1Received() + config.getSim1Sent(), appLabels.get(count++)));
                    }
                } else {
                    count = 0;
                    for (AppUsage config : appUsageList) {
                        pieEntries.add(new PieEntry(config.getSim1Received() + config.getSim1Sent(),
                                appLabels.get(count++)));
                    }
                }
            }
        } else {
            // Codes 2 to 4 and any other code label slices with the full range names from
            // usageList, kept aligned by counting null items.
            count = 0;
            for (DataUsage usage : entries) {
                if (usage == null) {
                    count++;
                    continue;
                }
                pieEntries.add(new PieEntry(usage.getWifiReceived()
                        + usage.getWifiSent() + usage.getSim1Received()
                        + usage.getSim1Sent() + usage.getSim2Received()
                        + usage.getSim2Sent(), usageList.get(count++).getName()));
            }
        }

        // Slices are spaced 3 pixels apart and pop out 5 pixels when selected; icons are turned
        // off.
        PieDataSet dataSet = new PieDataSet(pieEntries, getResources().getString(R.string.data_usage));
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();
        // Palettes are appended one after another, giving one long list that the slices take
        // colors from in order.
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // With percent values enabled in onCreate, each slice shows its share of the total, e.g.
        // 300 of 1200 bytes reads as 25 percent.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(lightTypeface);
        pieChart.setData(data);

        // Clears any highlighted slice and redraws with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();

    }

    /**
     * Wraps the title chosen in onCreate for display in the chart's center.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString(title);
        return s;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced with the one from LocaleHelper before any resources are
        // read, so the titles and labels loaded in onCreate come from it.
        super.attachBaseContext(LocaleHelper.applySystemLanguage(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_chart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A missing extra behaves like code 1, the daily breakdown.
        interval = getIntent().getIntExtra("Interval", 1);
        try {
            regularTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            lightTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
            switch (interval) {
                case 1:
                    prefs = getSharedPreferences("DailyUsage", MODE_PRIVATE);
                    usageList = DateRanges.getDailyRanges(7, getApplicationContext());
                    // One label for every range but the last; the entry loop below also stops
                    // before the last range, so both stay the same length.
                    labels = new String[usageList.size() - 1];
                    for (int i = 0; i < labels.length; i++) {
                        // Names longer than five characters are cut to their first six, e.g. a
                        // nine-character name keeps six while a six-character name is kept whole.
                        if (usageList.get(i).getName().length() > 5)
                            labels[i] = usageList.get(i).getName().substring(0, 6);
                        else
                            labels[i] = usageList.get(i).getName();
                    }
                    title = getResources().getString(R.string.daily_data_usage);
                    break;
                case 2:
                    prefs = getSharedPreferences("WeeklyUsage", MODE_PRIVATE);
                    usageList = DateRanges.getWeeklyRanges(getApplicationContext());
                    title = getResources().getString(R.string.weekly_data_usage);
                    break;
                case 3:
                    prefs = getSharedPreferences("MonthlyUsage", MODE_PRIVATE);
                    usageList = DateRanges.getMonthlyRanges(getApplicationContext());
                    title = getResources().getString(R.string.monthly_data_usage);
                    break;
                case 4:
                    prefs = getSharedPreferences("YearlyUsage", MODE_PRIVATE);
                    usageList = DateRanges.getYearlyRanges(getApplicationContext());
                    title = getResources().getString(R.string.yearly_data_usage);
                    break;
                case 5:
                    // Code 5 reuses the daily range names as labels but takes its values from
                    // UsageCollector instead of stored JSON.
                    usageList = DateRanges.getDailyRanges(7, getApplicationContext());
                    labels = new String[usageList.size() - 1];
                    for (int i = 0; i < labels.length; i++) {
                        if (usageList.get(i).getName().length() > 5)
                            labels[i] = usageList.get(i).getName().substring(0, 6);
                        else
                            labels[i] = usageList.get(i).getName();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 or above
                        entries = UsageCollector.getDataUsageHistory(this);
                        // Keeps the first 7 items, or all of them when there are fewer.
                        entries = entries.subList(0, Math.min(7, entries.size()));
                    } else { // Below 6.0
                        simUsageList = UsageCollector.getUsageSummaries(this);
                        // Same 7-item cut as the API 23 branch.
                        simUsageList = simUsageList.subList(0, Math.min(7, simUsageList.size()));
                    }
                    title = getResources().getString(R.string.last_7_days_data_usage);
                    break;
                case 6:
                    appUsageList = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 or above
                        // The "AppSpinnerInterval" extra picks the app period: 1 (also the
                        // default) yesterday, 2 week, 3 month; any other value keeps today.
                        appInterval = UsagePeriod.Today;
                        switch (getIntent().getIntExtra("AppSpinnerInterval", 1)) {
                            case 1:
                                appInterval = UsagePeriod.Yesterday;
                                break;
                            case 2:
                                appInterval = UsagePeriod.Week;
                                break;
                            case 3:
                                appInterval = UsagePeriod.Month;
                                break;
                        }
                        appUsageList = AppUsageLoader.getAppUsageList(this, appInterval);
                    } else { //Below 6.0
                        // Below 6.0 apps are loaded with no period.
                        appUsageList = AppUsageLoader.getAppUsageList(this, null);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 or above
                        // Sorts apps by total bytes over Wi-Fi and both SIMs, largest first: m2 is
                        // compared to m1, so an app with 500 bytes comes before one with 200.
                        Collections.sort(appUsageList, new Comparator<AppUsage>() {
                            public int compareUsage(AppUsage m1, AppUsage m2) {
                                return (Long.valueOf(m2.getSim1Received() + m2.getSim1Sent() + m2.getWifiReceived()
                                        + m2.getSim2Received() + m2.getWifiSent() + m2.getSim2Sent())
                                        .compareTo(Long.valueOf
                                                (m1.getSim1Received() + m1.getSim1Sent() + m1.getWifiReceived()
                                                        + m1.getSim2Received() + m1.getWifiSent()
                                                        + m1.getSim2Sent())));
                            }

                            @Override
                            public int compare(AppUsage m1, AppUsage m2) {
                                return compareUsage(m1, m2);
                            }
                        });
                    } else {
                        // Below 6.0 the ranking uses only SIM 1 sent plus received bytes, again
                        // largest first.
                        Collections.sort(appUsageList, new Comparator<AppUsage>() {
                            public int compareUsage(AppUsage m1, AppUsage m2) {
                                return (Long.valueOf(m2.getSim1Received() + m2.getSim1Sent())
                                        .compareTo(Long.valueOf
                                                (m1.getSim1Received() + m1.getSim1Sent())));
                            }

                            @Override
                            public int compare(AppUsage m1, AppUsage m2) {
                                return compareUsage(m1, m2);
                            }
                        });

                    }
                    // Only the top fifteen after sorting are kept; fewer apps are kept as they
                    // are.
                    if (appUsageList.size() > 15)
                        appUsageList = appUsageList.subList(0, 15);
                    appLabels = new ArrayList<>();
                    for (AppUsage u : appUsageList) {
                        // Each slice is labelled with the app's package name, in the same order as
                        // appUsageList.
                        appLabels.add(u.getPackageName());
                    }
                    title = getResources().getString(R.string.top_15_app_data_usage);
                    break;
                // Unknown codes fall back to the daily preference file and ranges, but leave
                // labels unset; buildChart's last branch labels them from usageList instead.
                default:
                    prefs = getSharedPreferences("DailyUsage", MODE_PRIVATE);
                    usageList = DateRanges.getDailyRanges(7, getApplicationContext());
                    title = getResources().getString(R.string.daily_data_usage);
                    break;
            }
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            // The two-argument getColor with a theme exists from Android 6.0; older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
            else
                toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(title);
            }
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Codes 5 and 6 already loaded their data above; the rest read one stored JSON value
            // per range, keyed by the range's name.
            if (interval != 6 && interval != 5) {

                entries = new ArrayList<>();
                for (int i = 0; i < usageList.size() - 1; i++) {
                    gson = new Gson();
                    json = prefs.getString(usageList.get(i).getName(), "");
                    // A missing or empty stored value is kept as null, so entries stay aligned
                    // with usageList and its labels; buildChart makes no slice for it.
                    if (!json.equals("")) {
                        DataUsage usage = gson.fromJson(json, DataUsage.class);
                        entries.add(usage);
                    } else {
                        entries.add(null);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Runs even when loading failed, so the chart is still set up, possibly with no slices.
        try {
            pieChart = (PieChart) findViewById(R.id.pieChart);
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setExtraOffsets(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);

            pieChart.setCenterTextTypeface(lightTypeface);
            pieChart.setCenterText(createCenterText());

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);

            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);

            // The transparent circle is 3 percent wider than the hole, showing as a faint ring
            // around the center text.
            pieChart.setHoleRadius(58f);
            pieChart.setTransparentCircleRadius(61f);

            pieChart.setDrawCenterText(true);

            pieChart.setRotationAngle(0);
            // enable rotation of the pieChart by touch
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);

            // Slices are built after the chart is configured, then the chart animates vertically
            // for 1400 milliseconds.
            buildChart();

            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            // The legend sits outside the chart at the top right, listing one entry per slice
            // vertically.
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(0f);
            l.setYOffset(0f);

            // entry label styling
            pieChart.setEntryLabelColor(Color.WHITE);
            pieChart.setEntryLabelTypeface(regularTypeface);
            pieChart.setEntryLabelTextSize(12f);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // handle button activities
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
