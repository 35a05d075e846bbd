/*
 * Recomputes Wi-Fi and per-SIM traffic totals for a list of date ranges on a background thread and
 * shows them as formatted rows when done, with a plain progress bar visible meanwhile.
 * onPreExecute opens the MultipleSim settings, which loadUsage reads for the SIM mode and
 * subscriber IDs. showUsage then hides the bar, fills the list and drops the references the task
 * no longer needs. Cancellation is checked before each range, so a cancelled run stops after the
 * range in progress.
 */
package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DataUsageRow;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Same queries as PeriodUsageLoadTask, but without caching or percent progress, and it stops between
 * ranges when cancelled.
 */
@SuppressWarnings("unchecked")
public class UsageRefreshTask extends AsyncTask<Integer, DataUsageRow, List<DataUsageRow>> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<View> viewRef;
    private final WeakReference<ProgressBar> progressBarRef;
    private List<DateRange> ranges;
    private SharedPreferences prefs;
    /**
     * Holds the record being filled for the current range; it is kept as a field and cleared in
     * showUsage.
     */
    private DataUsage currentRecord;

    public UsageRefreshTask(View view, Context context, ProgressBar progressBar, List<DateRange> dateRangeList) {
        this.contextRef = new WeakReference<>(context);
        this.progressBarRef = new WeakReference<>(progressBar);
        this.viewRef = new WeakReference<>(view);
        this.ranges = dateRangeList;
    }

    /**
     * Relies on prefs being set in onPreExecute; the arguments are unused. The system service
     * lookup sits outside the try, so only errors from the queries and the formatting are caught,
     * and these lead to an early return.
     */
    protected List<DataUsageRow> loadUsage(Integer... progress) {
        boolean isDualSim = prefs.getBoolean("IsDualSim", false);
        String imsiSim1 = prefs.getString("ImsiSimOne", null);
        String imsiSim2 = prefs.getString("ImsiSimTwo", null);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
        List<DataUsage> results = new ArrayList<>();
        int j = ranges.size();
        List<DataUsageRow> usage = new ArrayList<>();
        try {
            int i;
            if (isDualSim) {
                for (i = 0; i < j; i++) {
                    // Checked once per range, so a cancel that arrives during a range's queries
                    // takes effect at the next iteration. Rows for the finished ranges are still
                    // built, but AsyncTask hands a cancelled task's result to onCancelled instead
                    // of onPostExecute, so showUsage does not display them.
                    if (isCancelled())
                        break;
                    currentRecord = new DataUsage();
                    // Wi-Fi totals come from the query without a subscriber ID.
                    TrafficTotals dataTotal = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), networkStatsManager);
                    currentRecord.setWifiReceived(dataTotal.getRx());
                    currentRecord.setWifiSent(dataTotal.getTx());

                    TrafficTotals dataTotal1 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim1, networkStatsManager);
                    currentRecord.setSim1Received(dataTotal1.getRx());
                    currentRecord.setSim1Sent(dataTotal1.getTx());

                    TrafficTotals dataTotal2 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim2, networkStatsManager);
                    currentRecord.setSim2Received(dataTotal2.getRx());
                    currentRecord.setSim2Sent(dataTotal2.getTx());
                    currentRecord.setName(ranges.get(i).getName());
                    results.add(currentRecord);
                }
            } else {
                for (i = 0; i < j; i++) {
                    if (isCancelled())
                        break;
                    currentRecord = new DataUsage();
                    TrafficTotals dataTotal = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), networkStatsManager);
                    currentRecord.setWifiReceived(dataTotal.getRx());
                    currentRecord.setWifiSent(dataTotal.getTx());

                    // Single-SIM mode reads only the first subscriber ID; the SIM 2 values are
                    // never queried.
                    TrafficTotals dataTotal1 = NetworkStatsQuery.queryTotals(ranges.get(i).getStart(), ranges.get(i).getEnd(), imsiSim1, networkStatsManager);
                    currentRecord.setSim1Received(dataTotal1.getRx());
                    currentRecord.setSim1Sent(dataTotal1.getTx());
                    currentRecord.setName(ranges.get(i).getName());
                    results.add(currentRecord);
                }
            }
            // Formatting waits until all queries finish, so an exception in a query leaves the
            // returned list empty.
            for (DataUsage data : results) {
                DataUsageRow usageRow = new DataUsageRow();
                usageRow.setName(data.getName());
                usageRow.setSim1Received(DataSizeFormatter.formatBytes(data.getSim1Received()));
                usageRow.setSim1Sent(DataSizeFormatter.formatBytes(data.getSim1Sent()));

                // Raw counts are summed first and then formatted, for example 300 received plus
                // 200 sent gives the formatted value of 500 bytes.
                usageRow.setSim1Total(DataSizeFormatter.formatBytes(data.getSim1Received() + data.getSim1Sent()));

                usageRow.setWifiReceived(DataSizeFormatter.formatBytes(data.getWifiReceived()));
                usageRow.setWifiSent(DataSizeFormatter.formatBytes(data.getWifiSent()));

                usageRow.setWifiTotal(DataSizeFormatter.formatBytes(data.getWifiReceived() + data.getWifiSent()));

                // SIM 2 strings are set only in dual-SIM mode.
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
            // If the view or the bar has been released, nothing is shown and the fields are kept.
            if (viewRef.get() != null && progressBarRef.get() != null) {
                viewRef.get().setVisibility(View.VISIBLE);
                progressBarRef.get().setVisibility(View.GONE);
                DataUsageListHelper.setupRecyclerView(viewRef.get(), usage);
                // Drops the finished record and the range list once the rows have been handed to
                // the list.
                currentRecord = null;
                ranges = null;
                usage = null;
            }
        } catch (ParseException | ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        super.onPostExecute(usage);
    }

    @Override
    protected List<DataUsageRow> doInBackground(Integer... integers) {
        return loadUsage(integers);
    }

    @Override
    protected void onPostExecute(List<DataUsageRow> usage) {
        showUsage(usage);
    }

    @Override
    protected void onPreExecute() {
        // Opened on the UI thread before doInBackground starts; loadUsage reads this field and
        // never sets it.
        prefs = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        progressBarRef.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
