/*
 * Turns one app's UsageDetail into an AppInfo card for the background/foreground list and gives
 * the finished rows to a BackgroundForegroundAdapter. The constructor only forwards its views,
 * period and imsi to AppTrafficLoader, whose two hooks createRow and createAdapter are filled in
 * here.
 */
package com.zenneria.internetdatausage.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.adapter.BackgroundForegroundAdapter;
import com.zenneria.internetdatausage.model.AppInfo;
import com.zenneria.internetdatausage.model.UsageDetail;

import java.util.List;

/**
 * Loads the Background/foreground list: one AppInfo card per app with its background and
 * foreground bytes shown apart.
 */
public class BackgroundUsageLoader extends AppTrafficLoader<AppInfo> {

    public BackgroundUsageLoader(Context context, ProgressBar progressBar,
                                 RecyclerView recyclerView, int period, int imsi,
                                 RelativeLayout noDataLayout) {
        super(context, progressBar, recyclerView, period, imsi, noDataLayout);
    }

    @Override
    protected AppInfo createRow(String label, ApplicationInfo app, Uri icon, UsageDetail usage,
                                int percentage) {
        AppInfo row = new AppInfo();
        row.setAppName(label);
        // Background is every bucket that NetworkStatsQuery.getUsage did not mark as foreground.
        // Received and sent bytes are added before formatting, so 3000 and 500 become one
        // 3500-byte text.
        row.setBackgroundText(DataSizeFormatter.formatBytes(usage.getOtherRx() + usage.getOtherTx()));
        row.setForegroundText(DataSizeFormatter.formatBytes(usage.getRx() + usage.getTx()));
        // The percentage is kept both as text, 42 giving "42%", and as the raw int.
        row.setPercentageText(percentage + "%");
        row.setPercentage(percentage);
        row.setIcon(icon);
        row.setUid(app.uid);
        row.setPackageName(app.packageName);
        return row;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<AppInfo> rows) {
        return new BackgroundForegroundAdapter(context, rows);
    }
}
