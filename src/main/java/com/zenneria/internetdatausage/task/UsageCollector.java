package com.zenneria.internetdatausage.task;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;
import com.zenneria.internetdatausage.model.UsageSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's usage for each of the last 30 days, today first, for the charts.
 */
public class UsageCollector {

    /**
     * One DataUsage per day with that day's Wi-Fi, SIM 1 and (dual SIM) SIM 2 bytes, named as
     * DateRanges.getDailyRanges(30, ..) names the days. A failing query ends the list there.
     */
    public static List<DataUsage> getDataUsageHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        boolean isDualSim = prefs.getBoolean("IsDualSim", false);
        String imsiSimOne = prefs.getString("ImsiSimOne", null);
        String imsiSimTwo = prefs.getString("ImsiSimTwo", null);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                context.getSystemService(Context.NETWORK_STATS_SERVICE);

        List<DateRange> days = DateRanges.getDailyRanges(30, context);
        List<DataUsage> history = new ArrayList<>();
        try {
            // The last range is the Total of all days and is left out.
            for (int i = 0; i < days.size() - 1; i++) {
                DateRange day = days.get(i);
                DataUsage usage = new DataUsage();
                usage.setName(day.getName());

                TrafficTotals wifi = NetworkStatsQuery.queryTotals(day.getStart(), day.getEnd(),
                        networkStatsManager);
                usage.setWifiReceived(wifi.getRx());
                usage.setWifiSent(wifi.getTx());

                TrafficTotals simOne = NetworkStatsQuery.queryTotals(day.getStart(), day.getEnd(),
                        imsiSimOne, networkStatsManager);
                usage.setSim1Received(simOne.getRx());
                usage.setSim1Sent(simOne.getTx());

                if (isDualSim) {
                    TrafficTotals simTwo = NetworkStatsQuery.queryTotals(day.getStart(),
                            day.getEnd(), imsiSimTwo, networkStatsManager);
                    usage.setSim2Received(simTwo.getRx());
                    usage.setSim2Sent(simTwo.getTx());
                }
                history.add(usage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * The same days as getDataUsageHistory, each with its Wi-Fi bytes and its mobile bytes (both
     * SIMs together).
     */
    public static List<UsageSummary> getUsageSummaries(Context context) {
        List<UsageSummary> summaries = new ArrayList<>();
        for (DataUsage usage : getDataUsageHistory(context)) {
            UsageSummary summary = new UsageSummary();
            summary.setWifiBytes(usage.getWifiReceived() + usage.getWifiSent());
            summary.setMobileBytes(usage.getSim1Received() + usage.getSim1Sent()
                    + usage.getSim2Received() + usage.getSim2Sent());
            summaries.add(summary);
        }
        return summaries;
    }
}
