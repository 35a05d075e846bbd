/*
 * Draws one stacked bar chart of data usage, chosen by the "Interval" intent extra. Values 1–4
 * read per-range JSON records from day, week, month or year preferences, 5 asks UsageCollector for
 * recent daily history, and 6 ranks apps from AppUsageLoader and keeps the top 15. onCreate fills
 * the list for that interval, then setupChart styles the axes and calls loadChartData, which turns
 * the list into bars of megabytes split into Wi-Fi and SIM parts. A third SIM 2 part appears when
 * the dual-SIM flag is set, except on the pre-API-23 paths of intervals 5 and 6, which always use
 * two parts.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.chart.AxisLabelFormatter;
import com.zenneria.internetdatausage.chart.MegabyteValueFormatter;
import com.zenneria.internetdatausage.chart.UsageMarkerView;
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

public class StackedBarChartActivity extends AppCompatActivity implements OnChartValueSelectedListener  {
    /**
     * Static, so every instance shares these typefaces; onCreate reloads them from assets before
     * setupChart reads lightTypeface.
     */
    protected static Typeface regularTypeface;
    protected static Typeface lightTypeface;
    private BarChart barChart;
    /**
     * For intervals 1–6, onCreate fills only one of totalUsages, usageRecords and appUsages, and
     * loadChartData reads the one that matches interval and the SDK level.
     */
    private List<UsageSummary> totalUsages;
    private List<DataUsage> usageRecords;
    private List<AppUsage> appUsages;
    /**
     * Names of the top apps in bar order; filled only when interval is 6 and passed unchanged to
     * AxisLabelFormatter.
     */
    private List<String> appLabels;
    private List<DateRange> ranges;
    private SharedPreferences usagePrefs;
    private com.google.gson.Gson gson;
    private String storedJson;
    private String title ;
    private boolean dualSim;
    private UsagePeriod appInterval;
    /**
     * Chart kind from the intent extra; read again by setupChart, loadChartData and
     * buildChartColors, so it must stay fixed after onCreate.
     */
    int interval = 0;
    /**
     * Reused for every tap, so onValueSelected never allocates a new rectangle.
     */
    protected RectF markerBounds = new RectF();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySystemLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stacked_bar_chart);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        regularTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        // A missing IsDualSim value counts as dual SIM, so bars get a SIM 2 part unless the flag
        // was stored as false.
        dualSim = getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getBoolean("IsDualSim", true);
        // The extra defaults to 1. Any value outside 1–6 takes the default branches: daily ranges
        // here and usage summaries below, for which loadChartData adds no bars.
        interval = getIntent().getIntExtra("Interval", 1);

        // Cases 5 and 6 leave usagePrefs and ranges null; only cases 1–4 read them.
        switch (interval) {
            case 1:
                usagePrefs = getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                // With these seven ranges, the loading loop below reads the keys of ranges 0 to 5,
                // so the chart has at most six daily bars.
                ranges = DateRanges.getDailyRanges(7, getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
                break;
            case 2:
                usagePrefs = getSharedPreferences("WeeklyUsage", Context.MODE_PRIVATE);
                ranges = DateRanges.getWeeklyRanges(getApplicationContext());
                title = getResources().getString(R.string.weekly_data_usage);
                break;
            case 3:
                usagePrefs = getSharedPreferences("MonthlyUsage", Context.MODE_PRIVATE);
                ranges = DateRanges.getMonthlyRanges(getApplicationContext());
                title = getResources().getString(R.string.monthly_data_usage);
                break;
            case 4:
                usagePrefs = getSharedPreferences("YearlyUsage", Context.MODE_PRIVATE);
                ranges = DateRanges.getYearlyRanges(getApplicationContext());
                title = getResources().getString(R.string.yearly_data_usage);
                break;
            case 5:
                title = getResources().getString(R.string.last_thirty_days);
                break;
            case 6:
                title = getResources().getString(R.string.top_15_app_data_usage);
                break;
            default:
                usagePrefs = getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                ranges = DateRanges.getDailyRanges(7, getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
        }

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // setting title text color
        toolbar.setTitleTextColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(R.color.selectedTabIndicatorColor, null) : getResources().getColor(R.color.selectedTabIndicatorColor));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Loads the list this interval charts. loadChartData later picks the same field by the
        // same interval and SDK checks, so the two switches must change together.
        switch (interval) {
            case 1:
            case 2:
            case 3:
            case 4:
                    usageRecords = new ArrayList<DataUsage>();
                    // Stops one short of the end, so the last range's key is never read. A range
                    // with no stored JSON is kept as null, so record i stays the i-th range and
                    // loadChartData leaves its bar out.
                    for (int i = 0; i < ranges.size() - 1 ; i++) {
                        DataUsage usage;
                        gson = new com.google.gson.Gson();
                        // Each range's name is its preference key, holding one DataUsage as JSON;
                        // a missing key returns the empty default, which the check below treats as
                        // no record.
                        storedJson = usagePrefs.getString(ranges.get(i).getName(), "");

                        if (!storedJson.equals("")) {
                            usage = gson.fromJson(storedJson, DataUsage.class);
                            usageRecords.add(usage);
                        } else {
                            usageRecords.add(null);
                        }
                    }
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the history comes as DataUsage records split by SIM, and older
                    // releases get UsageSummary totals of mobile and Wi-Fi. Either way subList(0,
                    // 29) keeps a view of entries 0 to 28, so the list needs at least 29 entries
                    // or subList throws IndexOutOfBoundsException outside the try below.
                    usageRecords = UsageCollector.getDataUsageHistory(this) ;
                    usageRecords = usageRecords.subList(0, 29);
                    break;
                } else {
                    totalUsages = UsageCollector.getUsageSummaries(this);
                    totalUsages = totalUsages.subList(0, 29);
                    break;
                }
            case 6:
                // Both lists start empty; appUsages is then replaced by whatever the loader
                // returns.
                appLabels = new ArrayList<>();
                appUsages = new ArrayList<>();


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The extra defaults to 1; spinner choices 1, 2 and 3 pick yesterday, week and
                    // month, and any other value means today.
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
                        default:
                            appInterval = UsagePeriod.Today;
                            break;
                    }

                    appUsages = AppUsageLoader.getAppUsageList(this, appInterval);
                } else {
                    // Before API 23 the loader gets no period.
                    appUsages = AppUsageLoader.getAppUsageList(this, null);
                }

                // largest total usage first
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both comparators sort by descending total bytes, because they compare tot2
                    // with tot1: totals of 9 MB and 5 MB put the 9 MB app first. From API 23 the
                    // total covers Wi-Fi and both SIMs, sent and received.
                    Collections.sort(appUsages, new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            return compareByTotal((AppUsage) o1, (AppUsage) o2);
                        }

                        public int compareByTotal(AppUsage o1, AppUsage o2) {
                            Long tot1 = o1.getWifiReceived() + o1.getWifiSent() + o1.getSim1Received() + o1.getSim1Sent() + o1.getSim2Received() + o1.getSim2Sent();
                            Long tot2 = o2.getWifiReceived() + o2.getWifiSent() + o2.getSim1Received() + o2.getSim1Sent() + o2.getSim2Received() + o2.getSim2Sent();
                            return tot2.compareTo(tot1);
                        }
                    });
                } else {
                    // Before API 23 only Wi-Fi received plus sent counts toward the rank.
                    Collections.sort(appUsages, new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            return compareByTotal((AppUsage) o1, (AppUsage) o2);
                        }

                        public int compareByTotal(AppUsage o1, AppUsage o2) {
                            Long tot1 = o1.getWifiReceived() + o1.getWifiSent();
                            Long tot2 = o2.getWifiReceived() + o2.getWifiSent();
                            return tot2.compareTo(tot1);
                        }
                    });
                }

                // Keeps the 15 largest as a view over the sorted list; a list of 15 or fewer stays
                // whole.
                if (appUsages.size() > 15 )
                  appUsages = appUsages.subList(0, 15);

                for (AppUsage appUsage:appUsages
                        ) {
                    // Labels are added in sorted order, the same order in which loadChartData
                    // gives each app bar x = 0, 1, 2….
                    appLabels.add(appUsage.getLabel());
                }

                break;
            default:
                totalUsages = UsageCollector.getUsageSummaries(this);
        }

        // Any exception from building or redrawing the chart is printed and swallowed, leaving the
        // screen as far as setup got.
        try {
            setupChart();
            barChart.invalidate();
        }
        catch (Exception ex) {
            ex.printStackTrace(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts like back; all other items
        // go to the default handling.
        int id = item.getItemId();

        switch (id)
        {
            default: return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                return true;
        }
    }

    /**
     * Styles the chart and its axes, loads the bars, then sets the legend and marker. The x axis
     * and the marker view get the same AxisLabelFormatter, built from interval and appLabels.
     */
    private void setupChart() {
        barChart = (BarChart) findViewById(R.id.stackedBarChart);
        // Registers this activity so taps reach onValueSelected and onNothingSelected.
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        // The library draws per-bar value text only while fewer than 60 entries are visible.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        AxisLabelFormatter custom = new AxisLabelFormatter(barChart, interval, appLabels, getApplicationContext());

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(lightTypeface);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x ticks on whole numbers, matching the integer x given to each bar.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(custom);

        MegabyteValueFormatter custom1 = new MegabyteValueFormatter();

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(lightTypeface);
        // Eight labels, not forced, so the library may round them to even steps; the right axis
        // below uses the same count and megabyte formatter.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom1);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar, and both axes start at zero.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(lightTypeface);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom1);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        // Runs after the axes are set up; the legend settings that follow shape how the stack
        // labels set in loadChartData are shown.
        loadChartData();

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // custom marker shown for the selected bar
        UsageMarkerView mv = new UsageMarkerView(this, custom);

        // set the marker to the chart
        mv.setChartView(barChart);
        barChart.setMarker(mv);
    }

    /**
     * Builds one BarEntry per record with x = 0, 1, 2… in list order; a null record keeps its x
     * but gets no bar. Stack values go Wi-Fi, SIM 1, then SIM 2. The stack labels and color count
     * chosen below must follow the same order and length for each interval.
     */
    private void loadChartData() {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        float wifi;
        float mobile;
        float mobile2;
        BarEntry entry;
        // x of the next bar. It also advances past null records, so a range with nothing stored
        // keeps its gap instead of shifting later bars left.
        int i = 0;

        switch (interval){
            case 1:
                for (DataUsage dailyUsage:usageRecords) {
                    if (dailyUsage == null) {
                        i++;
                        continue;
                    }
                    // Bytes become megabytes by dividing by 1,048,576 (1024 × 1024): 3,145,728
                    // received plus 0 sent gives 3.0. Each part sums received and sent.
                    wifi = ((dailyUsage.getWifiReceived() + dailyUsage.getWifiSent()) / 1048576f);
                    mobile = ((dailyUsage.getSim1Received() + dailyUsage.getSim1Sent()) / 1048576f);

                    if (dualSim)
                    {
                        mobile2 = ((dailyUsage.getSim2Received() + dailyUsage.getSim2Sent()) / 1048576f);
                        // The star icon is attached to each entry, but the data set switches icon
                        // drawing off.
                        entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                    else
                    {
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                }
                break;

            case 2:
                // Same steps as the daily case; intervals 2–4 differ only in which preferences
                // filled usageRecords.
                for (DataUsage weeklyUsage:usageRecords) {
                    if (weeklyUsage == null) {
                        i++;
                        continue;
                    }
                    wifi = ((weeklyUsage.getWifiReceived() + weeklyUsage.getWifiSent()) / 1048576f);
                    mobile = ((weeklyUsage.getSim1Received() + weeklyUsage.getSim1Sent()) / 1048576f);
                    if (dualSim)
                    {
                        mobile2 = ((weeklyUsage.getSim2Received() + weeklyUsage.getSim2Sent()) / 1048576f);
                        entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                    else
                    {
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }

                }
                break;
            case 3:
                for (DataUsage monthlyUsage:usageRecords) {
                    if (monthlyUsage == null) {
                        i++;
                        continue;
                    }
                    wifi = ((monthlyUsage.getWifiReceived() + monthlyUsage.getWifiSent()) / 1048576f);
                    mobile = ((monthlyUsage.getSim1Received() + monthlyUsage.getSim1Sent()) / 1048576f);

                    if (dualSim)
                    {
                        mobile2 = ((monthlyUsage.getSim2Received() + monthlyUsage.getSim2Sent()) / 1048576f);
                        entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                    else
                    {
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }

                }
                break;
            case 4:
                for (DataUsage yearlyUsage:usageRecords) {
                    if (yearlyUsage == null) {
                        i++;
                        continue;
                    }
                    wifi = ((yearlyUsage.getWifiReceived() + yearlyUsage.getWifiSent()) / 1048576f);
                    mobile = ((yearlyUsage.getSim1Received() + yearlyUsage.getSim1Sent()) / 1048576f);

                    if (dualSim)
                    {
                        mobile2 = ((yearlyUsage.getSim2Received() + yearlyUsage.getSim2Sent()) / 1048576f);
                        entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                    else
                    {
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }

                }
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Unlike intervals 1–4, records are not checked for null here, so every entry
                    // of the history must be present.
                    for (DataUsage dailyUsage:usageRecords) {
                        wifi = ((dailyUsage.getWifiReceived() + dailyUsage.getWifiSent()) / 1048576f);
                        mobile = ((dailyUsage.getSim1Received() + dailyUsage.getSim1Sent()) / 1048576f);

                        if (dualSim)
                        {
                            mobile2 = ((dailyUsage.getSim2Received() + dailyUsage.getSim2Sent()) / 1048576f);
                            entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star));
                            values.add(entry);
                        }
                        else
                        {
                            entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                            values.add(entry);
                        }
                    }
                    break;
                } else {
                    for (UsageSummary dailyUsage:totalUsages) {
                        // Pre-API-23 summaries have one mobile figure, so these bars have two
                        // parts, Wi-Fi first.
                        mobile = (dailyUsage.getMobileBytes() / 1048576f);
                        wifi = (dailyUsage.getWifiBytes() / 1048576f);
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                break;
            }
            case 6:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (AppUsage appUsage:appUsages) {
                        // AppUsage counters are long (the sorter sums them into a Long); dividing
                        // by a float keeps the fraction, so 1,572,864 bytes plots as 1.5.
                        wifi = ((appUsage.getWifiReceived() + appUsage.getWifiSent()) / 1048576f);
                        mobile = ((appUsage.getSim1Received() + appUsage.getSim1Sent()) / 1048576f);
                        if (dualSim)
                        {
                            mobile2 = ((appUsage.getSim2Received() + appUsage.getSim2Sent()) / 1048576f);
                            // The two-argument getDrawable is used here because this branch runs
                            // only on API 23 or later.
                            entry = new BarEntry((i ++), new float[] {wifi,mobile,mobile2}, getResources().getDrawable(R.drawable.star, null));
                            values.add(entry);
                        }
                        else
                        {
                            entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star, null));
                            values.add(entry);
                        }
                    }
                    break;
                } else {
                    for (AppUsage appUsage:appUsages) {
                        // Before API 23 the two parts are Wi-Fi received and Wi-Fi sent, matching
                        // the Received and Sent stack labels chosen below.
                        wifi = (appUsage.getWifiReceived() / 1048576f);
                        mobile = (appUsage.getWifiSent() / 1048576f);
                        entry = new BarEntry((i ++), new float[] {wifi,mobile}, getResources().getDrawable(R.drawable.star));
                        values.add(entry);
                    }
                    break;
                }
        }

        BarDataSet set1;

        // When the chart already holds a data set, only its values are replaced and both the data
        // and the chart are told of the change; colors and stack labels stay as first set.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = ((BarDataSet) barChart.getData().getDataSetByIndex(0));
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // On first load a new set gets one color per stack part and labels chosen by the same
            // interval, SDK and dual-SIM rules as the values above.
            set1 = new BarDataSet(values, getResources().getString(R.string.data_usage_statestic));
            set1.setDrawIcons(false);
            set1.setColors(buildChartColors());
            String[] dataNames;
            switch (interval) {
                case 1:
                case 2:
                case 3:
                case 4:
                 if (dualSim)
                 {
                     dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),getResources().getString(R.string.sim_2)};
                 }
                 else
                 {
                     dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)};
                 }

                    set1.setStackLabels(dataNames);
                    break;
                case 5:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (dualSim)
                        {
                            dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),getResources().getString(R.string.sim_2)};
                        }
                        else
                        {
                            // Interval 5 on API 23 and up calls the single-SIM part SIM 1, while
                            // intervals 1–4 and 6 call it Mobile.
                            dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1)};
                        }

                        set1.setStackLabels(dataNames);
                        break;
                    } else {
                        dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)};
                        set1.setStackLabels(dataNames);
                        break;
                    }

                case 6:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (dualSim)
                        {
                            dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),getResources().getString(R.string.sim_2)};
                        }
                        else
                        {
                            dataNames = new String[] {getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)};
                        }
                        set1.setStackLabels(dataNames);
                        break;
                    } else {
                        dataNames = new String[] {getResources().getString(R.string.received), getResources().getString(R.string.sent)};
                        set1.setStackLabels(dataNames);
                        break;
                    }
            }

        }

        // Wraps the set in a fresh BarData each time, so setData replaces any earlier data object.
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(lightTypeface);
        // Bars 0.9 wide on an x step of 1 leave a 0.1 gap between neighbors.
        data.setBarWidth(0.9f);

        barChart.setData(data);
        // Bars grow upward over 1000 ms.
        barChart.animateY(1000);
    }

    /**
     * Returns one color per stack part, so its length must equal the entry arrays built in
     * loadChartData: 3 when there is a SIM 2 part, else 2. Colors are copied from
     * ColorTemplate.MATERIAL_COLORS in order, so the first stack part gets the first color.
     */
    private int[] buildChartColors() {

        int[] chartColors;
        switch (interval){
            case 1:
            case 2:
            case 3:
            case 4:
                if (dualSim)
                    chartColors = new int[3];
                else
                    chartColors = new int[2];
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dualSim)
                        chartColors = new int[3];
                    else
                        chartColors = new int[2];
                    break;
                } else {
                    chartColors = new int[2];
                    break;
                }
            case 6:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (dualSim)
                        chartColors = new int[3];
                    else
                        chartColors = new int[2];
                    break;
                } else {
                    chartColors = new int[2];
                    break;
                }
            default:
                // Intervals outside 1–6 get three colors, though loadChartData adds no bars for
                // them.
                chartColors = new int[3];
                break;
        }

        for(int ai = 0; ai < chartColors.length; ++ai) {
            chartColors[ai] = ColorTemplate.MATERIAL_COLORS[ai];
        }

        return chartColors;
    }

    /**
     * Ignores a null entry and otherwise fills markerBounds with the tapped bar's rectangle. The
     * point from getPosition goes straight back to the MPPointF pool through recycleInstance, so
     * no pooled object is kept.
     */
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

        if (entry == null)
            return;

        RectF bounds = markerBounds;

        // bounds of the selected bar
        barChart.getBarBounds((BarEntry)entry, bounds);
        MPPointF.recycleInstance(barChart.getPosition(entry, YAxis.AxisDependency.LEFT));
    }

    @Override
    public void onNothingSelected() {

    }
}
