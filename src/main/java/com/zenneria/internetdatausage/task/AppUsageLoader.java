/*
 * Builds one AppUsage for each user-installed app and each updated system app, in the order the
 * package manager returns them. On Android M and later, each entry is read as JSON from a
 * SharedPreferences file chosen by the period. A package with no stored entry gets an all-zero
 * entry, which is saved at once. Below M the period is ignored: per-app TrafficStats counters are
 * compared with Rx/Tx baselines in "LollipopAppData", and a baseline is stored the first time an
 * app is seen. Both paths write to preferences as a side effect of reading.
 */
package com.zenneria.internetdatausage.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;

import com.google.gson.Gson;
import com.zenneria.internetdatausage.model.AppUsage;
import com.zenneria.internetdatausage.period.UsagePeriod;

import java.util.ArrayList;
import java.util.List;

public class AppUsageLoader {

    /**
     * Returns a list in which each entry has the same index as validApps. It is never null, and it
     * is empty if no apps pass the filter.
     */
    public static List<AppUsage> getAppUsageList(Context context, UsagePeriod period) {

        List<AppUsage> appUsageList = new ArrayList<>();


        PackageManager packageManager = context.getPackageManager();


        List<ApplicationInfo> packages;
        String[] packageNames;
        SharedPreferences sp;



        // Any period other than Today, Yesterday or Week reads the
        // month file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // get data usage information.

            sp = context.getSharedPreferences(
                    period == UsagePeriod.Today ? "NetworkStatForApp"
                                    : (period == UsagePeriod.Yesterday ? "NetworkStatForAppYesterday"
                                    : (period == UsagePeriod.Week ? "NetworkStatForAppWeek"
                                    : "NetworkStatForAppMonth")), Context.MODE_PRIVATE);
        } else {
            // Below M a single preferences file is used whatever the period, so every period gets
            // the same delta since the baseline.
            sp = context.getSharedPreferences("LollipopAppData", Context.MODE_PRIVATE);
        }



        // GET_META_DATA asks the package manager to include each app's meta-data in the
        // ApplicationInfo.
        packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        List<ApplicationInfo> validApps = new ArrayList<>();
        // A system app without FLAG_UPDATED_SYSTEM_APP is skipped. Every other app is kept.
        for (ApplicationInfo p : packages) {

            // Only get non system apps.

            if ((p.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // System apps are kept only when they have been updated.

                if ((p.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    continue;
                } else {
                    validApps.add(p);
                }
            } else {
                validApps.add(p);
            }
        }

        // packageNames is filled in the same order as validApps, so index i refers to the same app
        // in both.
        packageNames = new String[validApps.size()];

        // Now we have the filtered list that contains only
        // user installed apps and updated system packages.

        int appCount = 0;
        for (ApplicationInfo item : validApps) {
            packageNames[appCount] = item.packageName;
            appCount++;
        }

        for (int i = 0; i < validApps.size(); i++) {
            AppUsage appUsage;

            // for API >= M

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Gson gson = new Gson();
                // The preferences key is the package name. When nothing is stored, the default ""
                // is returned.
                String json = sp.getString(packageNames[i], "");

                // When an entry is stored, the saved JSON is turned back into an AppUsage.
                // Otherwise a new entry is built from the package info.
                if (json != "") {
                    appUsage = gson.fromJson(json, AppUsage.class);
                } else {
                    appUsage = new AppUsage();

                    ApplicationInfo item = validApps.get(i);
                    String packageName = item.packageName;
                    // get data usage information.

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /*@formatter:off*/
                        String label = item.loadLabel(packageManager).toString();
                        // The label, uid and package name come from the package. All six byte
                        // counters start at 0.
                        appUsage.setLabel(label);
                        appUsage.setUid(item.uid);
                        appUsage.setPackageName(item.packageName);
                        appUsage.setSim1Sent(0L);
                        appUsage.setSim1Received(0L);
                        appUsage.setWifiReceived(0L);
                        appUsage.setSim2Received(0L);
                        appUsage.setWifiSent(0L);
                        appUsage.setSim2Sent(0L);
                        // The zero entry is saved under the package name, so the next call reads
                        // it instead of building it again.
                        Gson newGson = new Gson();
                        String userObject = newGson.toJson(appUsage);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(packageName, userObject);
                        editor.apply();
                        /*@formatter:on*/
                    }

                }
            } else {
                appUsage = new AppUsage();

                // Below M the baselines are stored under packageName + "Rx" and packageName +
                // "Tx". A value of -1 means no baseline has been stored yet.
                ApplicationInfo item = validApps.get(i);

                // for API < M
                long prevReceivedBytes = sp.getLong(item.packageName + "Rx", -1);

                long prevSentBytes = sp.getLong(item.packageName + "Tx", -1);
                String label = item.loadLabel(packageManager).toString();
                appUsage.setLabel(label);
                appUsage.setUid(item.uid);
                appUsage.setPackageName(item.packageName);

                // A delta is computed only when both baselines exist. For example, with a stored
                // Rx of 1000 and a current getUidRxBytes of 1500, sim1Received is set to 500. All
                // traffic is counted in the sim1 fields, whatever network carried it.
                if (prevReceivedBytes != -1 && prevSentBytes != -1) {
                    long receivedBytes = TrafficStats.getUidRxBytes(item.uid);
                    long sentBytes = TrafficStats.getUidTxBytes(item.uid);
                    appUsage.setSim1Received(receivedBytes - prevReceivedBytes);
                    appUsage.setSim1Sent(sentBytes - prevSentBytes);
				} else {
                    // means data was not stored; the app is listed with zero bytes.
                    SharedPreferences.Editor editor = sp.edit();
                    // The current counters become the baseline. Nothing here ever overwrites the
                    // baseline later, so every later delta counts from this first call.
                    editor.putLong(item.packageName + "Rx",
                            TrafficStats.getUidRxBytes(item.uid));
                    editor.putLong(item.packageName + "Tx",
                            TrafficStats.getUidTxBytes(item.uid));
                    editor.apply();
                }
            }
            // An entry is added for every valid app, including those that have only just been
            // given a baseline.
            appUsageList.add(appUsage);
        }
        return appUsageList;
    }


}
