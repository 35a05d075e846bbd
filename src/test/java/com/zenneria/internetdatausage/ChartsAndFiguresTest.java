/*
 * Drives the usage screens under Robolectric and checks what the pie chart, the stacked bar chart
 * and the per-app views read back. The traffic comes from rows fed into the DeviceNetworkStats
 * that TestDevice.install returns, or from preference strings written directly. Each test seeds
 * that data first, then starts an activity through TestDevice.start. The chart screens get the
 * very intent the previous screen fired, so they only see what the Daily tab stored after that tab
 * has been shown and idled. setUp marks the phone as dual SIM with SIM two ready under SIM_TWO,
 * which every SIM 2 figure here relies on.
 */
package com.zenneria.internetdatausage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.zenneria.internetdatausage.Activity.AppUsageStatisticsActivity;
import com.zenneria.internetdatausage.Activity.DataUsageActivity;
import com.zenneria.internetdatausage.Activity.PiChartActivity;
import com.zenneria.internetdatausage.Activity.StackedBarChartActivity;
import com.zenneria.internetdatausage.device.DeviceNetworkStats;
import com.zenneria.internetdatausage.fragment.AppTodayUsageFragment;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.task.DateRanges;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertArrayEquals;
import static com.zenneria.internetdatausage.TestDevice.MB;
import static com.zenneria.internetdatausage.TestDevice.idle;
import static com.zenneria.internetdatausage.TestDevice.installApp;
import static com.zenneria.internetdatausage.TestDevice.noon;
import static com.zenneria.internetdatausage.TestDevice.start;
import static com.zenneria.internetdatausage.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charts read back what the Daily tab stored, and the figures behind them: SIM 2 segments,
 * received and sent in their places, the last twelve hours.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsAndFiguresTest {

    /**
     * Subscriber id stored as ImsiSimTwo in setUp; rows added with it count as SIM 2.
     */
    private static final String SIM_TWO = "sim2-imsi";
    /**
     * Uid all rows are booked under; the top-apps test writes the same 10200 into its JSON.
     */
    private static final int BROWSER = 10200;

    private Application app;
    private DeviceNetworkStats device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = TestDevice.install();
        // Written with commit, which is synchronous, so the dual-SIM flags are on disk before any
        // screen reads them.
        app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit()
                .putBoolean("IsDualSim", true).putBoolean("IsSimTwoReady", true)
                .putString("ImsiSimTwo", SIM_TWO).commit();
    }

    @Test
    public void chartsShowTheRowsTheDailyTabStored() {
        // Today's rows give Wi-Fi 1 + 0.5, SIM 1 2 + 1 and SIM 2 3 + 1 MB, so the Today total is
        // 1.5 + 3 + 4 = 8.5 MB. The noon(1) row gives the second daily range 5 MB, all of it
        // received.
        device.add(BROWSER, TYPE_WIFI, null, true, noon(0), MB, MB / 2);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(0), 2 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, SIM_TWO, false, noon(0), 3 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, SIM_TWO, true, noon(1), 5 * MB, 0);

        DataUsageActivity usage = start(DataUsageActivity.class, new Intent());
        ((ViewPager) usage.findViewById(R.id.datUsageViewpager)).setCurrentItem(1);
        idle();

        shadowOf(usage).clickMenuItem(R.id.pieChart);
        // Started with the intent the menu click fired, so the pie gets whatever extras
        // DataUsageActivity put on it.
        PieChart pie = start(PiChartActivity.class, shadowOf(usage).getNextStartedActivity())
                .findViewById(R.id.pieChart);
        List<PieEntry> slices = pie.getData().getDataSetByIndex(0).getValues();
        // One slice per daily range. Pie values are in bytes, hence 8.5f * MB rather than 8.5.
        assertEquals(7, slices.size());
        assertEquals(app.getString(R.string.today), slices.get(0).getLabel());
        assertEquals(8.5f * MB, slices.get(0).getY(), 0f);
        assertEquals(5f * MB, slices.get(1).getY(), 0f);
        // The third day has no traffic but still gets a slice, valued 0, while its stored entry
        // exists.
        assertEquals(0f, slices.get(2).getY(), 0f);

        shadowOf(usage).clickMenuItem(R.id.barChart);
        Intent barIntent = shadowOf(usage).getNextStartedActivity();
        // Interval 1 selects the daily ranges; the later restarts reuse this same intent.
        assertEquals(1, barIntent.getIntExtra("Interval", 0));
        BarChart bars = start(StackedBarChartActivity.class, barIntent).findViewById(R.id.stackedBarChart);
        List<BarEntry> days = bars.getData().getDataSetByIndex(0).getValues();
        assertEquals(7, days.size());
        // The segments keep their fraction of a megabyte.
        assertArrayEquals(new float[] {1.5f, 3, 4}, days.get(0).getYVals(), 0f);
        // Segments stack as Wi-Fi, SIM 1, SIM 2, so the next day's SIM 2 row fills only the third.
        assertArrayEquals(new float[] {0, 0, 5}, days.get(1).getYVals(), 0f);

        // Seven equal bars span the width, so width / 14 is the centre of the first bar, today's.
        tap(bars, bars.getWidth() / 14f);
        // The marker sums the whole stack, 1.5 + 3 + 4 = 8.5 MB, after a leading space and the day
        // label.
        assertEquals(" " + app.getString(R.string.today) + " : 8.5 MB",
                ((TextView) bars.findViewById(R.id.tvContent)).getText().toString());

        // A day with no stored value makes no slice, and the later slices keep their days
        List<DateRange> ranges = DateRanges.getDailyRanges(7, app);
        // Drops the stored value for the third daily range, keyed by that range's name.
        app.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE).edit().remove(ranges.get(2).getName()).commit();
        slices = ((PieChart) start(PiChartActivity.class, new Intent().putExtra("Interval", 1))
                .findViewById(R.id.pieChart)).getData().getDataSetByIndex(0).getValues();
        // 7 - 1 = 6 slices. Slice 2 now belongs to the fourth range and is labelled with the first
        // six characters of its name.
        assertEquals(6, slices.size());
        assertEquals(ranges.get(3).getName().substring(0, 6), slices.get(2).getLabel());
        days = ((BarChart) start(StackedBarChartActivity.class, barIntent).findViewById(R.id.stackedBarChart))
                .getData().getDataSetByIndex(0).getValues();
        // The fourth day's bar keeps x = 3, so it stays in its place and leaves a gap at x = 2.
        assertEquals(3f, days.get(2).getX(), 0f);
        // In the weekly store, this week and two weeks ago hold empty objects and last week is
        // absent, so slice 1 must be two weeks ago.
        app.getSharedPreferences("WeeklyUsage", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.this_week), "{}")
                .remove(app.getString(R.string.last_week))
                .putString(app.getString(R.string.two_week_ago), "{}").commit();
        slices = ((PieChart) start(PiChartActivity.class, new Intent().putExtra("Interval", 2))
                .findViewById(R.id.pieChart)).getData().getDataSetByIndex(0).getValues();
        assertEquals(app.getString(R.string.two_week_ago), slices.get(1).getLabel());
    }

    /** The SIM 2 segment of an app's bar is its SIM 2 pair, not its Wi-Fi pair. */
    @Test
    public void topAppsBarStacksTheAppsSimTwoPairThird() {
        installApp("com.example.browser", null, BROWSER, 0);
        // The stored row holds Wi-Fi 1 + 1 = 2, SIM 1 3 + 0 = 3 and SIM 2 4 + 1 = 5 MB.
        app.getSharedPreferences("NetworkStatForAppYesterday", Context.MODE_PRIVATE).edit()
                .putString("com.example.browser", "{\"label\":\"Browser\",\"uid\":10200,"
                        + "\"packageName\":\"com.example.browser\",\"wifiReceived\":" + MB
                        + ",\"wifiSent\":" + MB + ",\"sim1Received\":" + 3 * MB
                        + ",\"sim1Sent\":0,\"sim2Received\":" + 4 * MB + ",\"sim2Sent\":" + MB + "}")
                .commit();

        // With Interval 6, the chart's first entry must be this app's row from the yesterday
        // store.
        BarChart bars = start(StackedBarChartActivity.class, new Intent().putExtra("Interval", 6))
                .findViewById(R.id.stackedBarChart);
        BarEntry browser = bars.getData().getDataSetByIndex(0).getValues().get(0);
        assertArrayEquals(new float[] {2, 3, 5}, browser.getYVals(), 0f);
    }

    /** queryUsage keeps each received total as received and each sent total as sent. */
    @Test
    public void appStatisticsShowReceivedAndSentUnswapped() {
        // Received and sent differ on every network (3/1, 4/2, 5/0), so a swap would show in any
        // pair.
        device.add(BROWSER, TYPE_WIFI, null, true, noon(0), 3 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(0), 4 * MB, 2 * MB);
        device.add(BROWSER, TYPE_MOBILE, SIM_TWO, true, noon(0), 5 * MB, 0);

        Intent tap = new Intent().putExtra("Uid", BROWSER).putExtra("AppName", "Browser")
                .putExtra("PackageName", "com.example.browser");
        // Started directly with the extras a tap in the app list carries: uid, name and package.
        AppUsageStatisticsActivity screen = start(AppUsageStatisticsActivity.class, tap);
        View today = null;
        // The Today page is found by type among the attached fragments, and its view holds the
        // list.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppTodayUsageFragment) {
                today = fragment.getView();
            }
        }
        RecyclerView list = today.findViewById(R.id.data_usage_recyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3 MB", text(row, R.id.txtDataUsageMWifiRx));
        assertEquals("1 MB", text(row, R.id.txtDataUsageMWifiTx));
        assertEquals("4 MB", text(row, R.id.txtDataUsageMSimOneRx));
        assertEquals("2 MB", text(row, R.id.txtDataUsageMSimOneTx));
        assertEquals("5 MB", text(row, R.id.txtDataUsageMSimTwoRx));
        assertEquals("0 MB", text(row, R.id.txtDataUsageMSimTwoTx));
    }

    /** The last twelve hours start twelve hours back, not at hour -12 of today (yesterday noon). */
    @Test
    public void lastTwelveHoursStartsTwelveHoursAgo() {
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now about 15:00, so yesterday noon lies 27 hours back, not 12.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Picks an offset that makes the local hour 15. For example, at 20:00 UTC: (-5 % 24 + 35)
        // % 24 - 11 = 30 % 24 - 11 = -5, and 20 - 5 = 15; at 00:00 UTC: 50 % 24 - 11 = -9, giving
        // 15 again. The +35 keeps Java's remainder positive, and the result stays within -11..12
        // hours.
        int offset = ((15 - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 35) % 24 - 11;
        // The offset is converted to milliseconds; "T" is only the zone id.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "T"));
        try {
            DateRange range = DateRanges.getLastTwelveHoursEntry(app);
            long twelveHoursAgo = System.currentTimeMillis() - 12 * 3600000L;
            // A one-minute tolerance covers the time between the call and the clock read above it.
            assertEquals(twelveHoursAgo, range.getStart().getTimeInMillis(), 60000);
        } finally {
            // Restored in finally so later tests keep the zone they started with.
            TimeZone.setDefault(saved);
        }
    }

    /**
     * Sends DOWN then UP at the same instant and point, 10 px below the chart's top, then idles so
     * the marker gets drawn.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }
}
