/*
 * Loads Wi-Fi and per-SIM traffic totals for each date range on a background thread, caches the
 * raw numbers as JSON, and shows formatted rows in a RecyclerView beneath a ring progress bar.
 * onPreExecute runs first on the UI thread and opens the SIM settings and the period's cache file;
 * loadUsage then reads the first and writes to the second. loadUsage reports percent progress
 * through updateProgress, and showUsage swaps the bar for the list. The view, bar and Context are
 * held weakly, so a closed screen can be collected while the queries run.
 */
package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DataUsageRow;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PeriodUsageLoadTask extends AsyncTask<Integer, Integer, List<DataUsageRow>> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<View> viewRef;
    private final WeakReference<RingProgressBar> progressBarRef;
    /**
     * Editor for periodPrefs, created in onPreExecute; the puts made in loadUsage are only written
     * when apply is called after every range is cached.
     */
    private SharedPreferences.Editor editor;
    private List<DateRange> ranges;
    private SharedPreferences prefs;
    /**
     * Selects the cache file: 2 is weekly, 3 monthly, 4 yearly, and any other value daily.
     */
    private int period;

    private SharedPreferences periodPrefs;

    public PeriodUsageLoadTask(View view, Context context, RingProgressBar progressBar, List<DateRange> dateRangeList, int period) {
        this.progressBarRef = new WeakReference<>(progressBar);
        this.viewRef = new WeakReference<>(view);
        this.contextRef = new WeakReference<Context>(context);
        this.ranges = dateRangeList;
        this.period = period;
    }

    /**
     * Runs on the worker thread and depends on prefs and editor being set in onPreExecute; the
     * progress arguments are unused. Any exception ends the load and returns the rows built so
     * far. That list is empty when the failure happens in a query or in the cache step, because
     * rows are only made after both finish.
     */
    protected List<DataUsageRow> loadUsage(Integer... progress) {
        List<DataUsage> results = new ArrayList<>();
        // SIM mode and subscriber IDs come from the MultipleSim file; when no ID is stored, the
        // SIM queries receive null.
        boolean isDualSim = prefs.getBoolean("IsDualSim", false);
        String imsiSim1 = prefs.getString("ImsiSimOne", null);
        String imsiSim2 = prefs.getString("ImsiSimTwo", null);
        List<DataUsageRow> usage = new ArrayList<>();
        try {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                    contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
            // j is the range count; with an empty list no loop runs and an empty list is returned,
            // so the progress division by j never happens.
            int i, j = ranges.size();
            if (isDualSim) {
                for (i = 0; i < j; i++) {
                    // Percent done before this range, by integer division: with 4 ranges it posts
                    // 0, 25, 50 and 75, so the bar never reaches 100 here.
                    publishProgress(i * 100 / j);
                    DataUsage dataUsage = new DataUsage();
                    // The overload without a subscriber ID gives the Wi-Fi totals; the SIM queries
                    // pass an ID.
                    TrafficTotals dataTotal = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), networkStatsManager);
                    dataUsage.setWifiReceived(dataTotal.getRx());
                    dataUsage.setWifiSent(dataTotal.getTx());

                    TrafficTotals dataTotal1 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim1, networkStatsManager);
                    dataUsage.setSim1Received(dataTotal1.getRx());
                    dataUsage.setSim1Sent(dataTotal1.getTx());

                    TrafficTotals dataTotal2 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim2, networkStatsManager);
                    dataUsage.setSim2Received(dataTotal2.getRx());
                    dataUsage.setSim2Sent(dataTotal2.getTx());
                    dataUsage.setName(ranges.get(i).getName());
                    results.add(dataUsage);
                }
            } else {
                for (i = 0; i < j; i++) {
                    publishProgress(i * 100 / j);
                    DataUsage dataUsage = new DataUsage();
                    TrafficTotals dataTotal = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), networkStatsManager);
                    dataUsage.setWifiReceived(dataTotal.getRx());
                    dataUsage.setWifiSent(dataTotal.getTx());

                    // Single-SIM mode queries only the first subscriber ID, so the SIM 2 fields
                    // keep their initial DataUsage values.
                    TrafficTotals dataTotal1 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim1, networkStatsManager);
                    dataUsage.setSim1Received(dataTotal1.getRx());
                    dataUsage.setSim1Sent(dataTotal1.getTx());

                    dataUsage.setName(ranges.get(i).getName());
                    results.add(dataUsage);
                }
            }
            // Cache each result as JSON under its range label
            for (i = 0; i < j; i++) {
                // Range names are the keys, so when two ranges share a name only the later one
                // stays cached.
                String json = new Gson().toJson(results.get(i));
                editor.putString(ranges.get(i).getName(), json);
            }
            // apply commits the whole batch to memory at once and writes it to disk in the
            // background.
            editor.apply();
            for (DataUsage data : results) {
                DataUsageRow usageRow = new DataUsageRow();
                usageRow.setName(data.getName());
                usageRow.setSim1Received(DataSizeFormatter.formatBytes(data.getSim1Received()));
                usageRow.setSim1Sent(DataSizeFormatter.formatBytes(data.getSim1Sent()));

                // Totals are summed as raw counts before formatting, because formatted strings
                // cannot be added.
                usageRow.setSim1Total(DataSizeFormatter.formatBytes(data.getSim1Received() + data.getSim1Sent()));

                usageRow.setWifiReceived(DataSizeFormatter.formatBytes(data.getWifiReceived()));
                usageRow.setWifiSent(DataSizeFormatter.formatBytes(data.getWifiSent()));

                usageRow.setWifiTotal(DataSizeFormatter.formatBytes(data.getWifiReceived() + data.getWifiSent()));

                // SIM 2 columns are filled only in dual-SIM mode and stay unset otherwise.
                if (isDualSim) {
                    usageRow.setSim2Received(DataSizeFormatter.formatBytes(data.getSim2Received()));
                    usageRow.setSim2Sent(DataSizeFormatter.formatBytes(data.getSim2Sent()));
                    usageRow.setSim2Total(DataSizeFormatter.formatBytes(data.getSim2Received() + data.getSim2Sent()));
                }
                usage.add(usageRow);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return usage;
    }

    protected void showUsage(List<DataUsageRow> usage) {
        try {
            // The screen may be gone by now; if either reference has been cleared, nothing is
            // touched.
            if (viewRef.get() != null && progressBarRef.get() != null) {
                RecyclerView recyclerView = viewRef.get().findViewById(R.id.data_usage_recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                viewRef.get().setVisibility(View.VISIBLE);
                progressBarRef.get().setVisibility(View.GONE);
                DataUsageListHelper.setupRecyclerView(viewRef.get(), usage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(usage);
    }

    /**
     * Reached through onProgressUpdate on the UI thread; only the first value, the percent posted
     * by loadUsage, is used.
     */
    protected void updateProgress(Integer... progress) {
        if (progressBarRef.get() != null) {
            progressBarRef.get().setProgress(progress[0]);
        }
        super.onProgressUpdate(progress[0]);
    }

    @Override
    protected List<DataUsageRow> doInBackground(Integer... requestCodes) {
        return loadUsage(requestCodes);
    }

    @Override
    protected void onPostExecute(List<DataUsageRow> usage) {
        showUsage(usage);
    }

    @Override
    protected void onPreExecute() {
        // Shows an empty bar and hides the list before loading begins.
        progressBarRef.get().setVisibility(View.VISIBLE);
        progressBarRef.get().setProgress(0);
        RecyclerView recyclerView = viewRef.get().findViewById(R.id.data_usage_recyclerView);
        recyclerView.setVisibility(View.GONE);
        Context context = contextRef.get();
        // loadUsage reads prefs and writes through editor but never sets either, so opening both
        // files here is required before the background work.
        prefs = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // Pick the preference file matching the selected period
        String prefsName = "DailyUsage";
        switch (period) {
            case 2:
                prefsName = "WeeklyUsage";
                break;
            case 3:
                prefsName = "MonthlyUsage";
                break;
            case 4:
                prefsName = "YearlyUsage";
                break;
        }
        periodPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = periodPrefs.edit();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }
}
