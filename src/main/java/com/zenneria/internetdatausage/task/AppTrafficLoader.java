/*
 * Runs as an AsyncTask. onPreExecute shows the progress bar on the main thread. doInBackground
 * picks the network and subscriber ID, queries every app's bytes through NetworkStatsQuery and
 * builds the sorted rows. onPostExecute then shows either the list or the no-data layout.
 * Subclasses supply only createRow, which shapes one row, and createAdapter, which wraps the list;
 * createRow is called once for each app with non-zero traffic, in descending order of bytes. The
 * execute parameters are never read.
 */
package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.UsageDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The common part of AppUsageListLoader and BackgroundUsageLoader: reads every installed app's bytes
 * for the picked period and SIM or Wi-Fi off the main thread, then shows one card per app that
 * used data, largest first, or the no-data layout when none did. The views are held weakly.
 */
public abstract class AppTrafficLoader<T> extends AsyncTask<Integer, Void, List<T>> {

    /**
     * onPostExecute checks all four references before it touches any view. In doInBackground, a
     * context that has already been collected throws inside the try, and the task returns an empty
     * list.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<ProgressBar> progressRef;
    private final WeakReference<RecyclerView> recyclerRef;
    private final WeakReference<RelativeLayout> noDataRef;
    private int period;
    private int imsi;

    /**
     * period 0 to 6 is last hour, last 12 hours, today, yesterday, week, month, all time. imsi 0 is
     * SIM 1, 1 is SIM 2, 2 is Wi-Fi, and any other value SIM 1.
     */
    AppTrafficLoader(Context context, ProgressBar progressBar, RecyclerView recyclerView,
                     int period, int imsi, RelativeLayout noDataLayout) {
        contextRef = new WeakReference<>(context);
        progressRef = new WeakReference<>(progressBar);
        recyclerRef = new WeakReference<>(recyclerView);
        noDataRef = new WeakReference<>(noDataLayout);
        this.period = period;
        this.imsi = imsi;
    }

    /**
     * One card's row for an app. usage holds the app's foreground (rx/tx) and background
     * (otherRx/otherTx) bytes; percentage is its share of all apps' bytes.
     */
    protected abstract T createRow(String label, ApplicationInfo app, Uri icon, UsageDetail usage,
                                   int percentage);

    protected abstract RecyclerView.Adapter createAdapter(Context context, List<T> rows);

    @Override
    protected void onPreExecute() {
        progressRef.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected List<T> doInBackground(Integer... params) {
        List<T> rows = new ArrayList<>();
        try {
            Context context = contextRef.get();
            SharedPreferences prefs = context.getSharedPreferences("MultipleSim",
                    Context.MODE_PRIVATE);
            // Mobile with SIM 1's subscriber ID is the starting choice, and only imsi 1 or 2
            // overrides it. Wi-Fi sends a null subscriber ID, and a missing preference key also
            // gives null.
            int networkType = ConnectivityManager.TYPE_MOBILE;
            String subscriberId = prefs.getString("ImsiSimOne", null);
            if (imsi == 1) {
                subscriberId = prefs.getString("ImsiSimTwo", null);
            } else if (imsi == 2) {
                networkType = ConnectivityManager.TYPE_WIFI;
                subscriberId = null;
            }
            DateRange range = getRange(context);
            NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                    context.getSystemService(Context.NETWORK_STATS_SERVICE);
            PackageManager packageManager = context.getPackageManager();

            // User apps and updated system apps, as AppUsageLoader picks them.
            List<AppBytes> used = new ArrayList<>();
            long allBytes = 0;
            for (ApplicationInfo app : packageManager.getInstalledApplications(
                    PackageManager.GET_META_DATA)) {
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        && (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
                    continue;
                // Each app gets its own stats query on the background thread, so the load time
                // grows with the number of installed apps.
                AppBytes appBytes = new AppBytes(app, NetworkStatsQuery.getUsage(networkType,
                        range, app.uid, networkStatsManager, subscriberId));
                // Zero-byte apps are dropped, which keeps allBytes above 0 whenever used is
                // non-empty, so the percentage division below never divides by zero.
                if (appBytes.total > 0) {
                    used.add(appBytes);
                    allBytes += appBytes.total;
                }
            }

            // largest first
            Collections.sort(used, new Comparator<AppBytes>() {
                @Override
                public int compare(AppBytes a, AppBytes b) {
                    // Long.compare with b before a sorts in descending order without subtracting.
                    // Collections.sort is stable, so apps with equal totals keep their
                    // installed-list order.
                    return Long.compare(b.total, a.total);
                }
            });
            for (AppBytes appBytes : used) {
                ApplicationInfo app = appBytes.app;
                // The icon is only referenced by package name and resource id, so no image is
                // decoded on this thread.
                Uri icon = Uri.parse("android.resource://" + app.packageName + "/" + app.icon);
                // The share is truncated toward zero. With 300 and 100 bytes the cards show 75 and
                // 25, but three apps with 1 byte each show 33 apiece, so the shares can add up to
                // less than 100.
                rows.add(createRow(app.loadLabel(packageManager).toString(), app, icon,
                        appBytes.usage, (int) (appBytes.total * 100 / allBytes)));
            }
        } catch (Exception e) {
            // An exception in the second loop returns the rows built before it, so the list can be
            // partial rather than empty.
            e.printStackTrace();
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<T> rows) {
        Context context = contextRef.get();
        ProgressBar progressBar = progressRef.get();
        RecyclerView recyclerView = recyclerRef.get();
        RelativeLayout noDataLayout = noDataRef.get();
        // If any of the four has been collected, nothing changes and the progress bar stays
        // visible.
        if (context != null && progressBar != null && recyclerView != null
                && noDataLayout != null) {
            progressBar.setVisibility(View.GONE);
            // An empty list, whether from no traffic or an early exception, shows the no-data
            // layout instead of the list.
            if (rows.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each load sets a new adapter and layout manager, replacing any left from an
                // earlier run.
                recyclerView.setAdapter(createAdapter(context, rows));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
        super.onPostExecute(rows);
    }

    private static class AppBytes {
        final ApplicationInfo app;
        final UsageDetail usage;
        final long total;

        AppBytes(ApplicationInfo app, UsageDetail usage) {
            this.app = app;
            this.usage = usage;
            // The total counts foreground and background bytes, received and sent, and decides
            // both which apps are kept and their order.
            this.total = usage.getRx() + usage.getTx() + usage.getOtherRx() + usage.getOtherTx();
        }
    }

    /**
     * The DateRanges entries in the order of the period spinners (as HotSpotUsageActivity).
     */
    private DateRange getRange(Context context) {
        // period 6, and any value outside 0 to 5, falls to the default and gets the last-year
        // entry.
        switch (period) {
            case 0:
                return DateRanges.getLastHourEntry(context);
            case 1:
                return DateRanges.getLastTwelveHoursEntry(context);
            case 2:
                return DateRanges.getTodayEntry(context);
            case 3:
                return DateRanges.getYesterdayEntry(context);
            case 4:
                return DateRanges.getWeekEntry(context);
            case 5:
                return DateRanges.getMonthEntry(context);
            default:
                return DateRanges.getLastYearEntry(context);
        }
    }
}
