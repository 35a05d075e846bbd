/*
 * Loads one app's Wi-Fi and mobile traffic for a single date range off the UI thread and shows it
 * in a recycler list inside the given view. onPreExecute must run first: it hides the list, shows
 * the progress bar and reads the "MultipleSim" preferences that queryUsage depends on.
 * doInBackground hands off to queryUsage, which builds formatted rows, and onPostExecute hands
 * them to displayUsage. The context, view and progress bar are held only through weak references,
 * and displayUsage checks the view and bar for null before touching them.
 */
package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DataUsageRow;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.UsageDetail;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AppUsageLoadTask extends AsyncTask<Integer, Void, List<DataUsageRow>> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<View> viewRef;
    private final WeakReference<ProgressBar> progressRef;

    /**
     * Raw byte counts per queried period, before formatting; dropped again in displayUsage once
     * the list is shown.
     */
    private List<DataUsage> dataRows;
    private DateRange range;
    /**
     * App uid passed to every NetworkStatsQuery call, so all counts are for this one app.
     */
    private int uid;

    private SharedPreferences prefs;

    public AppUsageLoadTask(View view, Context context,  ProgressBar progressBar, DateRange range,
                         int uid){

        contextRef=new WeakReference<>(context);
        progressRef=new WeakReference<>(progressBar);
        viewRef=new WeakReference<>(view);
        this.range = range;
        this.uid=uid;
    }

    @Override
    protected void onPreExecute() {
        // Same preferences file and keys that SimInfoStore.saveSimInfo writes, so the SIM layout
        // it stored decides which queries run.
        prefs= contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        RecyclerView dataUsageRecyclerView=(RecyclerView)viewRef.get().findViewById(R.id
                .data_usage_recyclerView);
        dataUsageRecyclerView.setVisibility(View.GONE);
        progressRef.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected List<DataUsageRow> doInBackground(Integer... params) {
       return queryUsage(params);
    }

    @Override
    protected void onPostExecute(List<DataUsageRow> dataUsageRowList) {
        displayUsage(dataUsageRowList);
    }


    protected List<DataUsageRow> queryUsage(Integer[] params){

        // Defaults apply when saveSimInfo has not stored anything yet: single-SIM mode, with a
        // null subscriber ID for the mobile query.
        boolean isDual=prefs.getBoolean("IsDualSim",false);
        String imsiOne=prefs.getString("ImsiSimOne",null);
        String imsiTwo=prefs.getString("ImsiSimTwo",null);

        dataRows = new ArrayList<>();
        List<DataUsageRow> rows =new ArrayList<>();
        try {
            // A context collected while loading ends here with an empty list.
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context
                    .NETWORK_STATS_SERVICE);
            // Dual mode adds a third query with the second subscriber ID and stores it in the
            // SIM 2 fields.
            if(isDual){

                DataUsage dataUsage = new DataUsage();
                // The Wi-Fi query passes no subscriber ID; only the mobile queries are tied to a
                // SIM.
                UsageDetail usage = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_WIFI,range, uid,
                        networkStatsManager, null);
                // Each direction adds the app's own count and the "other" count, e.g. tx 1000 plus
                // otherTx 200 gives 1200 bytes sent.
                long totalTx = usage.getOtherTx() + usage.getTx();
                long totalRx = usage.getOtherRx() + usage.getRx();
                dataUsage.setWifiReceived(totalRx);
                dataUsage.setWifiSent(totalTx);

                // SIM 1 mobile traffic, filtered by the first stored subscriber ID.
                usage = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,range, uid,
                        networkStatsManager, imsiOne);

                totalTx = usage.getOtherTx() + usage.getTx();
                totalRx = usage.getOtherRx() + usage.getRx();
                dataUsage.setSim1Received(totalRx);
                dataUsage.setSim1Sent(totalTx);

                usage = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,range, uid,networkStatsManager, imsiTwo);

                totalTx = usage.getOtherTx() + usage.getTx();
                totalRx = usage.getOtherRx() + usage.getRx();
                dataUsage.setSim2Received(totalRx);
                dataUsage.setSim2Sent(totalTx);

                dataUsage.setName(range.getName());
                dataRows.add(dataUsage);

            } else {

                // Single-SIM path: only Wi-Fi and SIM 1 are queried, and the SIM 2 fields of this
                // DataUsage are never set.
                DataUsage dataUsage = new DataUsage();

                UsageDetail usage = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_WIFI,range, uid,
                        networkStatsManager, null);
                long totalTx = usage.getOtherTx() + usage.getTx();
                long totalRx = usage.getOtherRx() + usage.getRx();
                dataUsage.setWifiReceived(totalRx);
                dataUsage.setWifiSent(totalTx);

                usage = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,range, uid,
                        networkStatsManager, imsiOne);
                totalTx = usage.getOtherTx() + usage.getTx();
                totalRx = usage.getOtherRx() + usage.getRx();
                dataUsage.setSim1Received(totalRx);
                dataUsage.setSim1Sent(totalTx);

                dataUsage.setName(range.getName());
                dataRows.add(dataUsage);

            }

            // dataRows always holds exactly one entry here, so this loop builds one row; each
            // total is the sum of received and sent bytes before formatting.
            for (DataUsage dataUsage : dataRows) {

                DataUsageRow dataRow = new DataUsageRow();

                dataRow.setName(dataUsage.getName());
                dataRow.setSim1Received(DataSizeFormatter.formatBytes(dataUsage.getSim1Received()));
                dataRow.setSim1Sent(DataSizeFormatter.formatBytes(dataUsage.getSim1Sent()));
                dataRow.setSim1Total(DataSizeFormatter.formatBytes(dataUsage.getSim1Received() +
                        dataUsage.getSim1Sent()));
                dataRow.setWifiReceived(DataSizeFormatter.formatBytes(dataUsage.getWifiReceived()));
                dataRow.setWifiSent(DataSizeFormatter.formatBytes(dataUsage.getWifiSent()));
                dataRow.setWifiTotal(DataSizeFormatter.formatBytes
                        (dataUsage.getWifiReceived() + dataUsage.getWifiSent()));

                // SIM 2 strings are filled only in dual mode, matching the third query above.
                if(isDual){
                    dataRow.setSim2Received(DataSizeFormatter.formatBytes(dataUsage.getSim2Received()));
                    dataRow.setSim2Sent(DataSizeFormatter.formatBytes(dataUsage.getSim2Sent()));
                    dataRow.setSim2Total(DataSizeFormatter.formatBytes(dataUsage.getSim2Received() +
                            dataUsage.getSim2Sent()));
                }

                rows.add(dataRow);
            }
        } catch (Exception e) {
            // Any exception from a query or from formatting ends up here, and rows is returned
            // still empty.
            e.printStackTrace();
        }

    return rows;
    }


    protected void displayUsage(List<DataUsageRow> dataUsageRowList){
        try {
            // Nothing on screen is touched if the view or progress bar has been collected in the
            // meantime.
            if(viewRef.get()!=null && progressRef.get()!=null){
                RecyclerView dataUsageRecyclerView= (RecyclerView) viewRef.get().findViewById(R.id
                        .data_usage_recyclerView);
                dataUsageRecyclerView.setVisibility(View.VISIBLE);
                progressRef.get().setVisibility(View.GONE);
                viewRef.get().setVisibility(View.VISIBLE);
                // setupRecyclerView declares the checked exceptions caught below; they are logged
                // and the list stays as it is.
                DataUsageListHelper.setupRecyclerView(viewRef.get(), dataUsageRowList);
                // Releases the loaded data and preferences once the rows have been handed to the
                // list.
                dataRows=null;
                prefs=null;
                dataUsageRowList=null;
            }
        } catch (ExecutionException | InterruptedException | ParseException e) {
           e.printStackTrace();
        }

        super.onPostExecute(dataUsageRowList);
    }

}
