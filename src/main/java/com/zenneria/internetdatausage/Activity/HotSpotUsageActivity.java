/*
 * Shows how many bytes this device has sent and received through tethering over a period the user
 * picks in a spinner. On Android 6.0 and above, onCreate first sends the user to a permission
 * screen if phone-state permission or usage access is missing. bindViews then wires the spinner
 * and the pull-to-refresh gesture so that each of them starts a new UsageStatsTask. That task
 * reads the SIM setup from preferences, queries NetworkStatsManager off the UI thread for mobile
 * and Wi-Fi summaries, keeps only tethering buckets, and writes received, sent and total sizes
 * into the three text views.
 */
package com.zenneria.internetdatausage.Activity;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;
import com.zenneria.internetdatausage.task.DataSizeFormatter;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.PermissionChecker;

import java.lang.ref.WeakReference;

public class HotSpotUsageActivity extends AppCompatActivity {

    /**
     * The selected position is passed straight to UsageStatsTask as its interval, so the spinner's
     * entries must stay in the order of the switch in loadUsage.
     */
    private Spinner intervalSpinner;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * These three views, with the progress bar, are handed to every task, which fills them in when
     * it finishes.
     */
    TextView receivedText;
    TextView sentText;
    TextView totalText;

    /**
     * On Android 6.0 and above, opens PhoneStateActivity when phone-state permission is missing,
     * otherwise UsageAccessActivity when usage access is missing, and otherwise returns; below 6.0
     * it does nothing.
     */
    private void redirectIfNeeded() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = null;
                if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext()))
                    intent = new Intent(this, PhoneStateActivity.class);
                else if (!PermissionChecker.hasUsageAccess(getApplication()))
                    intent = new Intent(this, UsageAccessActivity.class);
                else return;
                // finish() removes this screen from the back stack, so leaving the permission
                // screen does not return here while permissions are still missing.
                this.startActivity(intent);
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds the views, fills the spinner with seven period names, and makes both a spinner
     * selection and a swipe refresh start a fresh background load; exceptions are swallowed and
     * leave later fields unset.
     */
    private void bindViews() {
        try {
            receivedText = (TextView) findViewById(R.id.txtReceived);
            sentText = (TextView) findViewById(R.id.txtSent);
            totalText = (TextView) findViewById(R.id.txtTotal);
            intervalSpinner = (Spinner) findViewById(R.id.spinner);
            progressBar = (ProgressBar) findViewById(R.id.dataUsageMProgressBar);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.hotspotUsageSwipeRefreshLayout);

            // Index in this array is the interval code: 0 last hour, 1 last twelve hours, 2 today,
            // 3 yesterday, 4 week, 5 month, 6 all time, matching the cases in loadUsage.
            String[] periodOptions = {
                    getResources().getString(R.string.last_hour),
                    getResources().getString(R.string.last_tweleve_hours),
                    getResources().getString(R.string.today),
                    getResources().getString(R.string.yesterday),
                    getResources().getString(R.string.week),
                    getResources().getString(R.string.month),
                    getResources().getString(R.string.all_time)};
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item, periodOptions);

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            intervalSpinner.setAdapter(spinnerArrayAdapter);

            intervalSpinner.setSelection(0);
            intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The application context is passed rather than the activity, and the task
                    // only keeps weak references to it and the views.
                    new UsageStatsTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, position)
                            .execute();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Refresh reloads whatever range is currently selected in the spinner.
                            new UsageStatsTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, intervalSpinner.getSelectedItemPosition())
                                    .execute();
                            // The swipe indicator is cleared at once; the progress bar shown by
                            // the task's onPreExecute marks the load instead.
                            refreshLayout.setRefreshing(false);
                        }
                    }
            );
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_hot_spot_usage);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            // Even if this finishes the activity, onCreate goes on to bind the views and select a
            // range.
            redirectIfNeeded();
            bindViews();
            // Selecting position 2 (today) reaches the spinner listener, which starts the first
            // load for today's range.
            intervalSpinner.setSelection(2);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            // Only the up arrow is handled here; every other item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Loads tethering totals on a worker thread and shows them on the UI thread; each instance is
     * run once, for one interval.
     */
    private static class UsageStatsTask extends AsyncTask<Void, Void, TrafficTotals> {
        /**
         * Weak references let the context and views be collected if the activity goes away while
         * the query runs; showUsage then skips the update.
         */
        private final WeakReference<Context> contextRef;
        private final WeakReference<ProgressBar> progressRef;
        private WeakReference<TextView> receivedRef;
        private WeakReference<TextView> sentRef;
        private WeakReference<TextView> totalRef;
        /**
         * Spinner position, 0 to 6, picking the date range in loadUsage.
         */
        private int interval;

        UsageStatsTask(Context context, TextView rTxt,
                       TextView sTxt, TextView tTxt,
                       ProgressBar bar, int interval) {
            contextRef = new WeakReference<>(context);
            receivedRef = new WeakReference<>(rTxt);
            sentRef = new WeakReference<>(sTxt);
            totalRef = new WeakReference<>(tTxt);
            progressRef = new WeakReference<ProgressBar>(bar);
            this.interval = interval;
        }

        /**
         * Builds a date range from the interval, queries mobile usage for one or two SIMs and
         * Wi-Fi usage over that range, and adds up the transmitted and received bytes of tethering
         * buckets only.
         */
        protected TrafficTotals loadUsage(Void... args) {
            TrafficTotals totals = new TrafficTotals();
            try {
                // The "MultipleSim" preferences supply whether the phone is dual-SIM and the
                // stored IMSI of each SIM, used as subscriber IDs in the mobile queries.
                SharedPreferences preferences = contextRef.get().getSharedPreferences("MultipleSim", MODE_PRIVATE);
                boolean isDualSim = preferences.getBoolean("IsDualSim", false);

                String imsiSIM1 = null;
                String imsiSIM2 = null;
                NetworkStatsManager networkStatsManager;
                NetworkStats networkStatsSim1 = null;
                NetworkStats networkStatsSim2 = null;
                NetworkStats wifiStats = null;

                imsiSIM1 = preferences.getString("ImsiSimOne", null);
                imsiSIM2 = preferences.getString("ImsiSimTwo", null);
                networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);

                DateRange dateRange;
                dateRange = new DateRange();
                // Any interval outside 0 to 6 leaves the default DateRange built just above.
                switch (interval) {
                    case 0: // Last Hour
                        dateRange = DateRanges.getLastHourEntry(contextRef.get());
                        break;
                    case 1: // Last Twelve Hour
                        dateRange = DateRanges.getLastTwelveHoursEntry(contextRef.get());
                        break;
                    case 2: // Today
                        dateRange = DateRanges.getTodayEntry(contextRef.get());
                        break;
                    case 3: // Yesterday
                        dateRange = DateRanges.getYesterdayEntry(contextRef.get());
                        break;
                    case 4: // Week
                        dateRange = DateRanges.getWeekEntry(contextRef.get());
                        break;
                    case 5: // Month
                        dateRange = DateRanges.getMonthEntry(contextRef.get());
                        break;
                    case 6: // All time
                        dateRange = DateRanges.getLastYearEntry(contextRef.get());
                        break;
                }

                try {
                    // Dual-SIM sums both SIMs' mobile traffic plus Wi-Fi; single-SIM reads SIM 1
                    // and Wi-Fi, leaving the SIM 2 summary null.
                    if (isDualSim) {
                        assert networkStatsManager != null;
                        networkStatsSim1 = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                                imsiSIM1, dateRange.getStart().getTimeInMillis(), dateRange.getEnd().getTimeInMillis());
                        networkStatsSim2 = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                                imsiSIM2, dateRange.getStart().getTimeInMillis(), dateRange.getEnd().getTimeInMillis());
                        wifiStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI,
                                null, dateRange.getStart().getTimeInMillis(), dateRange.getEnd().getTimeInMillis());
                    } else {
                        assert networkStatsManager != null;
                        networkStatsSim1 = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                                imsiSIM1, dateRange.getStart().getTimeInMillis(), dateRange.getEnd().getTimeInMillis());
                        networkStatsSim2 = null;
                        wifiStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI,
                                null, dateRange.getStart().getTimeInMillis(), dateRange.getEnd().getTimeInMillis());

                    }
                } catch (RemoteException e) {
                    // If a query throws, summaries obtained before it are still counted and the
                    // rest stay null, so the loops below skip them.
                    e.printStackTrace();
                }

                // Totals start at zero so a range with no tethering buckets shows zero bytes.
                long totalTxBytes = 0L;
                long totalRxBytes = 0L;

                // only tethering traffic (uid -5) is counted
                NetworkStats.Bucket bucket;
                // One Bucket object is refilled by each getNextBucket call. Example: a SIM 1
                // tethering bucket with 100 sent and 300 received plus a Wi-Fi tethering bucket
                // with 50 sent gives 150 sent and 300 received.
                if (networkStatsSim1 != null) {
                    bucket = new NetworkStats.Bucket();
                    while (networkStatsSim1.hasNextBucket()) {
                        networkStatsSim1.getNextBucket(bucket);
                        if (bucket.getUid() != NetworkStats.Bucket.UID_TETHERING) continue;
                        totalTxBytes += bucket.getTxBytes();
                        totalRxBytes += bucket.getRxBytes();
                    }
                }
                if (networkStatsSim2 != null) {
                    bucket = new NetworkStats.Bucket();
                    while (networkStatsSim2.hasNextBucket()) {
                        networkStatsSim2.getNextBucket(bucket);
                        if (bucket.getUid() != NetworkStats.Bucket.UID_TETHERING) continue;
                        totalTxBytes += bucket.getTxBytes();
                        totalRxBytes += bucket.getRxBytes();
                    }
                }
                if (wifiStats != null) {
                    bucket = new NetworkStats.Bucket();
                    while (wifiStats.hasNextBucket()) {
                        wifiStats.getNextBucket(bucket);
                        if (bucket.getUid() != NetworkStats.Bucket.UID_TETHERING) continue;
                        totalTxBytes += bucket.getTxBytes();
                        totalRxBytes += bucket.getRxBytes();
                    }
                }
                // Each summary is closed only after it has been read to the end.
                if (networkStatsSim1 != null)
                    networkStatsSim1.close();
                if (networkStatsSim2 != null)
                    networkStatsSim2.close();
                if (wifiStats != null)
                    wifiStats.close();

                totals.setRx(totalRxBytes);
                totals.setTx(totalTxBytes);

            } catch (Exception ignored) {
                // DO NOTHING
            }
            // On any exception the TrafficTotals is returned as far as it was filled, so the UI
            // still gets an object rather than null.
            return totals;
        }

        /**
         * Hides the progress bar and shows received, sent and their sum, each formatted by
         * DataSizeFormatter.
         */
        protected void showUsage(TrafficTotals totals) {
            try {
                // All four views must still be alive; if any has been collected the whole update
                // is skipped.
                if (progressRef.get() != null && receivedRef.get() != null
                        && sentRef.get() != null && totalRef.get() != null) {
                    progressRef.get().setVisibility(View.GONE);
                    receivedRef.get().setText(DataSizeFormatter.formatBytes(totals.getRx()));
                    sentRef.get().setText(DataSizeFormatter.formatBytes(totals.getTx()));
                    // The total is the plain sum of received and sent, e.g. 300 received plus 150
                    // sent shows 450 bytes formatted.
                    totalRef.get().setText(DataSizeFormatter.formatBytes(totals.getRx() + totals.getTx()));
                }
            } catch (Exception ignored) {
                // DO NOTHING
            }
            super.onPostExecute(totals);
        }

        @Override
        protected TrafficTotals doInBackground(Void... params) {
            // Runs on a worker thread, so the NetworkStatsManager queries stay off the UI thread.
            return loadUsage(params);
        }

        @Override
        protected void onPostExecute(TrafficTotals result) {
            // Runs on the UI thread, which is why the text views are updated from here.
            showUsage(result);
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress bar on the UI thread before the background query starts;
            // showUsage hides it again.
            progressRef.get().setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
