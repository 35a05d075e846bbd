package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;
import com.zenneria.internetdatausage.model.UsageDetail;

import java.util.Calendar;

/**
 * Reads the phone's network statistics through NetworkStatsManager.querySummary and adds up the
 * buckets it returns.
 */
public class NetworkStatsQuery {

    /**
     * Wi-Fi bytes of the whole device between start and end.
     */
    public static TrafficTotals queryTotals(Calendar start, Calendar end,
                                            NetworkStatsManager networkStatsManager)
            throws RemoteException {
        return sumBuckets(networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null,
                start.getTimeInMillis(), end.getTimeInMillis()));
    }

    /**
     * Mobile bytes of the whole device on one SIM, named by its subscriber id.
     */
    public static TrafficTotals queryTotals(Calendar start, Calendar end, String subscriberId,
                                            NetworkStatsManager networkStatsManager)
            throws RemoteException {
        return sumBuckets(networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                subscriberId, start.getTimeInMillis(), end.getTimeInMillis()));
    }

    /**
     * One app's bytes on one network type (TYPE_MOBILE 0 with a subscriber id, TYPE_WIFI 1) over
     * the range. Foreground buckets go to rx/tx, every other bucket of the app to otherRx/otherTx.
     */
    public static UsageDetail getUsage(int networkType, DateRange range, int uid,
                                       NetworkStatsManager networkStatsManager, String subscriberId)
            throws RemoteException {
        NetworkStats stats = networkStatsManager.querySummary(networkType, subscriberId,
                range.getStart().getTimeInMillis(), range.getEnd().getTimeInMillis());
        long rx = 0, tx = 0, otherRx = 0, otherTx = 0;
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            if (bucket.getUid() != uid)
                continue;
            if (bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND) {
                rx += bucket.getRxBytes();
                tx += bucket.getTxBytes();
            } else {
                otherRx += bucket.getRxBytes();
                otherTx += bucket.getTxBytes();
            }
        }
        stats.close();
        UsageDetail detail = new UsageDetail();
        detail.setRx(rx);
        detail.setTx(tx);
        detail.setOtherRx(otherRx);
        detail.setOtherTx(otherTx);
        return detail;
    }

    private static TrafficTotals sumBuckets(NetworkStats stats) {
        long rx = 0, tx = 0;
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            rx += bucket.getRxBytes();
            tx += bucket.getTxBytes();
        }
        stats.close();
        TrafficTotals totals = new TrafficTotals();
        totals.setRx(rx);
        totals.setTx(tx);
        return totals;
    }
}
