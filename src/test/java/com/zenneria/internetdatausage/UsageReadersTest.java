/*
 * Drives the app's usage screens under Robolectric and checks what they show for traffic seeded by
 * each test. setUp gets a new statistics service, SIM, permissions and SIM info from
 * TestDevice.install before every test. Each test adds buckets with device.add(uid, network type,
 * subscriber, foreground, time, rx, tx), then opens a screen through start, which sets the
 * activity up and idles the main looper so loaded results are posted. Helpers find a tabbed
 * screen's fragment by type, bind list rows by position and set date fields through their dialogs.
 * Expected figures below are sums of the seeded megabytes.
 */
package com.zenneria.internetdatausage;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zenneria.internetdatausage.Activity.AppUsageActivity;
import com.zenneria.internetdatausage.Activity.AppUsageStatisticsActivity;
import com.zenneria.internetdatausage.Activity.BackgroundForegroundActivity;
import com.zenneria.internetdatausage.Activity.DataUsageActivity;
import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.Activity.HotSpotUsageActivity;
import com.zenneria.internetdatausage.Activity.PiChartActivity;
import com.zenneria.internetdatausage.Activity.StackedBarChartActivity;
import com.zenneria.internetdatausage.device.DeviceNetworkStats;
import com.zenneria.internetdatausage.fragment.CustomDataUsageFragment;
import com.zenneria.internetdatausage.fragment.DailyDataUsageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.zenneria.internetdatausage.TestDevice.MB;
import static com.zenneria.internetdatausage.TestDevice.idle;
import static com.zenneria.internetdatausage.TestDevice.installApp;
import static com.zenneria.internetdatausage.TestDevice.noon;
import static com.zenneria.internetdatausage.TestDevice.start;
import static com.zenneria.internetdatausage.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The usage readers through the app's own screens, on traffic given to the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReadersTest {

    /**
     * Uids that carry the seeded traffic; installApp gives them a package, label and flags only in
     * the tests that read app names.
     */
    private static final int BROWSER = 10200;
    private static final int SYSTEM_APP = 10300;

    private Application app;
    private DeviceNetworkStats device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before any screen starts, so the screens find the service, permissions and
        // saved SIM info.
        device = TestDevice.install();
    }

    @Test
    public void dailyTabShowsEachDaysWifiAndSimOne() {
        // Today: Wi-Fi 2 MB rx and 1 MB tx, 3 MB in all; yesterday: SIM one 3 + 1 = 4 MB; the
        // other SIM's 10 MB today must show in no SIM one column, so today's SIM one total stays 0
        // MB.
        device.add(BROWSER, TYPE_WIFI, null, true, noon(0), 2 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(1), 3 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, "other-sim", false, noon(0), 5 * MB, 5 * MB);

        DataUsageActivity activity = start(DataUsageActivity.class, new Intent());
        RecyclerView list = fragment(activity, DailyDataUsageFragment.class).getView()
                .findViewById(R.id.data_usage_recyclerView);

        // Eight rows, today first; row 7 holds the sums of the days, 3 MB Wi-Fi and 4 MB SIM one.
        assertEquals(8, list.getAdapter().getItemCount());
        View today = row(list, 0);
        assertEquals(app.getString(R.string.today), text(today, R.id.txtDataUsageMTitle));
        assertEquals("2 MB", text(today, R.id.txtDataUsageMWifiRx));
        assertEquals("1 MB", text(today, R.id.txtDataUsageMWifiTx));
        assertEquals("3 MB", text(today, R.id.txtDataUsageMWifiTotal));
        assertEquals("0 MB", text(today, R.id.txtDataUsageMSimOneTotal));
        View yesterday = row(list, 1);
        assertEquals("0 MB", text(yesterday, R.id.txtDataUsageMWifiTotal));
        assertEquals("3 MB", text(yesterday, R.id.txtDataUsageMSimOneRx));
        assertEquals("4 MB", text(yesterday, R.id.txtDataUsageMSimOneTotal));
        View total = row(list, 7);
        assertEquals("3 MB", text(total, R.id.txtDataUsageMWifiTotal));
        assertEquals("4 MB", text(total, R.id.txtDataUsageMSimOneTotal));

        shadowOf(activity).clickMenuItem(R.id.reload);
        // getNextStartedActivity consumes the intent, so it is read only once.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customRangeChecksDatesThenShowsThatRange() {
        // Inside a range of two days back to today: Wi-Fi 2 + 1 = 3 MB and SIM one 1 + 1 at noon
        // plus 1 MB earlier, 3 MB; the 7 MB five days back falls outside.
        device.add(BROWSER, TYPE_WIFI, null, true, noon(1), 2 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(2), MB, MB);
        // 640 minutes before noon is 01:20 on the start day, so this bucket counts only if the
        // range begins at the start of that day.
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(2) - 640 * 60000L, MB, 0);
        device.add(BROWSER, TYPE_WIFI, null, true, noon(5), 7 * MB, 0);

        DataUsageActivity activity = start(DataUsageActivity.class, new Intent());
        ((ViewPager) activity.findViewById(R.id.datUsageViewpager)).setCurrentItem(6);
        idle();
        View custom = fragment(activity, CustomDataUsageFragment.class).getView();

        // Fetching before any date is picked must show the error card with the start-date message.
        custom.findViewById(R.id.btnGetDataUsage).performClick();
        assertEquals(View.VISIBLE, custom.findViewById(R.id.errorsCardView).getVisibility());
        assertTrue(text(custom, R.id.txtErrors).contains(
                app.getString(R.string.validity_please_enter_valid_start_date)));

        pickDate(custom, R.id.txtViewSelectStartDate, 2);
        pickDate(custom, R.id.txtViewSelectEndDate, 0);
        custom.findViewById(R.id.btnGetDataUsage).performClick();
        idle();

        assertEquals(View.GONE, custom.findViewById(R.id.errorsCardView).getVisibility());
        RecyclerView list = custom.findViewById(R.id.data_usage_recyclerView);
        // A custom range gives a single row with the totals of the whole span.
        assertEquals(1, list.getAdapter().getItemCount());
        View range = row(list, 0);
        assertEquals("3 MB", text(range, R.id.txtDataUsageMWifiTotal));
        assertEquals("3 MB", text(range, R.id.txtDataUsageMSimOneTotal));

        // Fetching again keeps the picked start (01:20 that day stays inside)
        custom.findViewById(R.id.btnGetDataUsage).performClick();
        idle();
        assertEquals("3 MB", text(row(list, 0), R.id.txtDataUsageMSimOneTotal));
    }

    @Test
    public void appUsageListsAppsLargestFirstAndNoDataOnIdleWifi() {
        // The system-flagged app must be left out of the list even though its 10 MB is the
        // largest.
        installApp("com.example.browser", "Browser", BROWSER, 0);
        installApp("com.example.system", "System", SYSTEM_APP, ApplicationInfo.FLAG_SYSTEM);
        // The app's own uid; its row's label is read through loadLabel below, not set by
        // installApp.
        int ownUid = app.getApplicationInfo().uid;
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(0), 3 * MB, MB);
        device.add(ownUid, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(0), MB, 0);
        device.add(SYSTEM_APP, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(0), 10 * MB, 0);
        // 50 MB three days back falls outside the default Today period.
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(3), 50 * MB, 0);

        AppUsageActivity activity = start(AppUsageActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.data_usage_recyclerView);

        // Two rows: Browser 3 + 1 = 4 MB and the app itself 1 MB, so 4 / 5 = 80% and 1 / 5 = 20%.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Browser", text(first, R.id.txtApplicationName));
        assertEquals("4 MB", text(first, R.id.txtAppUsageData));
        assertEquals("80%", text(first, R.id.appUsagePercentage));
        View second = row(list, 1);
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                text(second, R.id.txtApplicationName));
        assertEquals("20%", text(second, R.id.appUsagePercentage));
        // The click listener comes from onBindViewHolder, so it works on the detached view that
        // row returns.
        first.performClick();
        Intent statistics = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUsageStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals(BROWSER, statistics.getIntExtra("Uid", 0));
        assertEquals("Browser", statistics.getStringExtra("AppName"));

        // Custom (the last period) is refused and the spinner goes back to the last period picked,
        // Today before any other pick (the open list leaves out the selected entry)
        MaterialSpinner period = activity.findViewById(R.id.android_material_design_spinner);
        period.expand();
        // With Today (index 2) selected, the open list skips it, so list position 6 is index 7,
        // Custom; later position 3 is index 4.
        period.getListView().performItemClick(null, 6, 6);
        assertEquals(app.getString(R.string.custom_app_usage), ShadowToast.getTextOfLatestToast());
        assertEquals(2, period.getSelectedIndex());
        // A refused pick must not reload or change the list.
        assertEquals(2, list.getAdapter().getItemCount());
        period.expand();
        period.getListView().performItemClick(null, 3, 3);
        assertEquals(4, period.getSelectedIndex());
        period.expand();
        period.getListView().performItemClick(null, 6, 6);
        assertEquals(app.getString(R.string.custom_app_usage), ShadowToast.getTextOfLatestToast());
        assertEquals(4, period.getSelectedIndex());

        // single SIM: the second entry is Wi-Fi, which had no traffic
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Changing the network spinner reloads; idling lets the empty result arrive before the
        // visibility checks.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoDataUsageRelativeLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void backgroundForegroundShowsBothPartsOfAnApp() {
        installApp("com.example.browser", "Browser", BROWSER, 0);
        // Foreground 2 + 1 = 3 MB, background 1 + 0 = 1 MB; the only app listed has 100%.
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(0), 2 * MB, MB);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(0), MB, 0);

        BackgroundForegroundActivity activity = start(BackgroundForegroundActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.data_usage_recyclerView);

        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("Browser", text(card, R.id.txtApplicationName));
        // Each part's label, a space, then its size.
        assertEquals(app.getString(R.string.background) + " 1 MB", text(card, R.id.txtBackGroundData));
        assertEquals(app.getString(R.string.foreground) + " 3 MB", text(card, R.id.txtForegroundData));
        assertEquals("100%", text(card, R.id.appUsagePercentage));
    }

    @Test
    public void hotspotCountsOnlyTetheringOfThePeriod() {
        int tethering = android.app.usage.NetworkStats.Bucket.UID_TETHERING;
        // Tethering today: mobile 2 MB rx, 1 MB tx and Wi-Fi 1 MB rx, so received 2 + 1 = 3, sent
        // 1, total 4 MB; the 9 MB three days back and the browser's 5 MB must not count.
        device.add(tethering, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(0), 2 * MB, MB);
        device.add(tethering, TYPE_WIFI, null, false, noon(0), MB, 0);
        device.add(tethering, TYPE_MOBILE, TestDevice.SIM_ONE, false, noon(3), 9 * MB, 0);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(0), 5 * MB, 0);

        HotSpotUsageActivity activity = start(HotSpotUsageActivity.class, new Intent());

        assertEquals("3 MB", text(activity.getWindow().getDecorView(), R.id.txtReceived));
        assertEquals("1 MB", text(activity.getWindow().getDecorView(), R.id.txtSent));
        assertEquals("4 MB", text(activity.getWindow().getDecorView(), R.id.txtTotal));
    }

    @Test
    public void chartsOfIntervalFivePlotTheLastDays() {
        // Today holds 2 MB on Wi-Fi only and yesterday 3 MB on SIM one only, so each day's stack
        // shows one non-zero part.
        device.add(BROWSER, TYPE_WIFI, null, true, noon(0), 2 * MB, 0);
        device.add(BROWSER, TYPE_MOBILE, TestDevice.SIM_ONE, true, noon(1), 3 * MB, 0);

        Intent intent = new Intent().putExtra("Interval", 5);
        BarChart bars = start(StackedBarChartActivity.class, intent).findViewById(R.id.stackedBarChart);
        List<BarEntry> days = bars.getData().getDataSetByIndex(0).getValues();
        // The same Interval extra gives 29 bars here but 7 pie slices below; bar values are in MB,
        // slice values in bytes.
        assertEquals(29, days.size());
        // Entry 0 is today, first stack value Wi-Fi and second SIM one.
        assertEquals(2f, days.get(0).getYVals()[0], 0f);
        assertEquals(0f, days.get(0).getYVals()[1], 0f);
        assertEquals(3f, days.get(1).getYVals()[1], 0f);

        PieChart pie = start(PiChartActivity.class, intent).findViewById(R.id.pieChart);
        List<PieEntry> slices = pie.getData().getDataSetByIndex(0).getValues();
        assertEquals(7, slices.size());
        assertEquals(app.getString(R.string.today), slices.get(0).getLabel());
        // The first slice is today with 2 MB in bytes; the second is yesterday with 3 MB.
        assertEquals(2f * MB, slices.get(0).getY(), 0f);
        assertEquals(3f * MB, slices.get(1).getY(), 0f);
    }

    private static <T extends Fragment> T fragment(DataUsageActivity activity, Class<T> type) {
        // Only fragments the manager holds now are searched, so a pager page must be created (by
        // idling after paging) before it is found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing fragment fails the test with the type's name rather than a null pointer later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The card the list's adapter makes for one position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a new holder instead of reading a laid-out child, so any position can
        // be read whatever the list has laid out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the date field's dialog and sets the day that many days back. */
    private static void pickDate(View fragmentView, int field, int daysBack) {
        // The click opens the field's date dialog; getLatestDialog below returns that dialog.
        fragmentView.findViewById(field).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysBack);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, as DatePickerDialog's do, so the fields pass through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button runs the fragment's date listener; idling then runs what it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
