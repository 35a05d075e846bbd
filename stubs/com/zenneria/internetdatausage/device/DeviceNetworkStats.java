// Stand-in for the phone's network statistics service (a device): the system's
// INetworkStatsService that NetworkStatsManager.querySummary reads. A run gives it traffic records
// with add(..) and registers it as the "netstats" binder service; each summary then holds the
// records that match the asked network, subscriber and time window.
package com.zenneria.internetdatausage.device;

import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;

import java.util.ArrayList;
import java.util.List;

public class DeviceNetworkStats extends INetworkStatsService.Default {

    private final List<Record> records = new ArrayList<>();

    /**
     * One traffic record: networkType is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, and
     * subscriberId names the SIM of a mobile record.
     */
    public synchronized void add(int uid, int networkType, String subscriberId, boolean foreground,
                                 long timeMillis, long rxBytes, long txBytes) {
        records.add(new Record(uid, networkType, subscriberId, foreground, timeMillis, rxBytes,
                txBytes));
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        return new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end,
                                                    boolean includeTags) {
                return summarize(template, start, end);
            }
        };
    }

    /**
     * Records of the same uid and state are added up into one entry, as the service reports them.
     */
    private synchronized NetworkStats summarize(NetworkTemplate template, long start, long end) {
        NetworkStats stats = new NetworkStats(end, records.size());
        for (Record record : records) {
            if (record.timeMillis < start || record.timeMillis > end || !matches(template, record)) {
                continue;
            }
            boolean mobile = record.networkType == ConnectivityManager.TYPE_MOBILE;
            stats = stats.addEntry(new NetworkStats.Entry(mobile ? "rmnet0" : "wlan0", record.uid,
                    record.foreground ? NetworkStats.SET_FOREGROUND : NetworkStats.SET_DEFAULT,
                    NetworkStats.TAG_NONE, mobile ? NetworkStats.METERED_YES : NetworkStats.METERED_NO,
                    NetworkStats.ROAMING_NO, NetworkStats.DEFAULT_NETWORK_YES,
                    record.rxBytes, 0L, record.txBytes, 0L, 0L));
        }
        return stats;
    }

    /**
     * Wi-Fi templates take any Wi-Fi record. Mobile templates take the mobile records whose
     * subscriber is one of the template's (a template without subscribers takes them all).
     */
    private static boolean matches(NetworkTemplate template, Record record) {
        switch (template.getMatchRule()) {
            case NetworkTemplate.MATCH_WIFI:
                return record.networkType == ConnectivityManager.TYPE_WIFI;
            case NetworkTemplate.MATCH_MOBILE:
                return record.networkType == ConnectivityManager.TYPE_MOBILE
                        && template.matchesSubscriberId(record.subscriberId);
            default:
                return false;
        }
    }

    private static class Record {
        final int uid;
        final int networkType;
        final String subscriberId;
        final boolean foreground;
        final long timeMillis;
        final long rxBytes;
        final long txBytes;

        Record(int uid, int networkType, String subscriberId, boolean foreground, long timeMillis,
               long rxBytes, long txBytes) {
            this.uid = uid;
            this.networkType = networkType;
            this.subscriberId = subscriberId;
            this.foreground = foreground;
            this.timeMillis = timeMillis;
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
        }
    }
}
