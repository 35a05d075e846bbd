/*
 * Specialises the shared app-traffic loader for the app usage list. It turns each app's bytes into
 * a PackageDetail and wraps the sorted rows in a SingleAppUsageAdapter, while the querying,
 * filtering and ordering stay in AppTrafficLoader.
 */
package com.zenneria.internetdatausage.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.adapter.SingleAppUsageAdapter;
import com.zenneria.internetdatausage.model.PackageDetail;
import com.zenneria.internetdatausage.model.UsageDetail;

import java.util.List;

/**
 * Loads the App usage list: one PackageDetail card per app with its received plus sent bytes.
 */
public class AppUsageListLoader extends AppTrafficLoader<PackageDetail> {

    public AppUsageListLoader(Context context, ProgressBar progressBar, RecyclerView recyclerView,
                           int period, int imsi, RelativeLayout noDataLayout) {
        super(context, progressBar, recyclerView, period, imsi, noDataLayout);
    }

    @Override
    protected PackageDetail createRow(String label, ApplicationInfo app, Uri icon,
                                      UsageDetail usage, int percentage) {
        PackageDetail row = new PackageDetail();
        row.setAppName(label);
        // Adds the same four counts that the loader sorts by, so the size shown agrees with the
        // card order. For example, 700 foreground bytes and 300 background bytes show as one
        // formatted figure of 1,000 bytes.
        row.setUsageText(DataSizeFormatter.formatBytes(usage.getRx() + usage.getOtherRx()
                + usage.getTx() + usage.getOtherTx()));
        // Both fields come from the same int, so 42 gives the text "42%" and the value 42.
        row.setPercentageText(percentage + "%");
        row.setPercentage(percentage);
        row.setIcon(icon);
        row.setUid(app.uid);
        row.setPackageName(app.packageName);
        return row;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<PackageDetail> rows) {
        // The rows arrive already sorted, largest first, and the adapter receives them in that
        // order.
        return new SingleAppUsageAdapter(context, rows);
    }
}
