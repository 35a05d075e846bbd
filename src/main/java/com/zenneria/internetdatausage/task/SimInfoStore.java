/*
 * Reads the device's SIM layout and stores a dual-SIM flag, per-SIM ready flags, subscriber IDs
 * and display names in the "MultipleSim" preferences, which AppUsageLoadTask reads to choose its
 * mobile queries. saveSimInfo takes per-subscription IDs through a reflective TelephonyManager
 * call when two subscriptions are active and the device reports a second device ID, and otherwise
 * falls back to the default subscriber ID. setDefaultPreferences separately sets two boolean
 * settings in the app's default preferences.
 */
package com.zenneria.internetdatausage.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.zenneria.internetdatausage.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SimInfoStore {

    private static SharedPreferences prefs;
    /**
     * Used only by setDefaultPreferences; saveSimInfo declares a local editor of the same name.
     */
    private static SharedPreferences.Editor editor;
    private static String imsiSimOne,imsiSimTwo,simOneName,simTwoName;


    /**
     * Does nothing without phone-state permission. IDs and names are kept in static fields, cleared
     * at each call, so a branch that leaves one unassigned stores null.
     */
    public static void saveSimInfo(Context context){
        if (PermissionChecker.hasPhoneStatePermission(context)) {
            imsiSimOne = imsiSimTwo = simOneName = simTwoName = null;
            SharedPreferences.Editor editor = context.getSharedPreferences("MultipleSim",
                    Context.MODE_PRIVATE).edit();

            SimInfo simInfo = SimInfo.getInstance(context);
            boolean isDualSim = simInfo.hasSecondDeviceId();
            boolean isSimOneReady = simInfo.isSim1Ready();
            boolean isSimTwoReady = simInfo.isSim2Ready();

            // These flags come straight from SimInfo; the branches below may overwrite IsDualSim
            // with the layout that was actually found.
            editor.putBoolean("IsDualSim", isDualSim);
            editor.putBoolean("IsSimOneReady", isSimOneReady);
            editor.putBoolean("IsSimTwoReady", isSimTwoReady);

            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            final List<SubscriptionInfo> subscriptions =
                    subscriptionManager.getActiveSubscriptionInfoList();

            Class<?> telephonyClass;
            TelephonyManager telephonyManager = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);

            Method getSubId = null;
            if (simInfo.hasSecondDeviceId()) {
                if (subscriptions != null && subscriptions.size() > 1) {
                    // Per-subscription getSubscriberId(int) is looked up by reflection
                    try {
                        // Uses the runtime class of the telephony service, so getMethod finds any
                        // public getSubscriberId(int) that class exposes.
                        telephonyClass = Class.forName(telephonyManager.getClass().getName());
                        getSubId = telephonyClass.getMethod("getSubscriberId", int.class);

                    } catch (NoSuchMethodException | ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The four readiness combinations decide how the two subscriptions map
                        // onto the SIM one and SIM two slots.
                        if (isSimOneReady && isSimTwoReady) {
                            if (getSubId != null) {
                                // If the reflective lookup failed, getSubId is null and the IDs
                                // stay null while the names are still stored.
                                imsiSimOne = (String) getSubId.invoke(telephonyManager, subscriptions.get
                                        (0).getSubscriptionId());
                                imsiSimTwo = (String) getSubId.invoke(telephonyManager, subscriptions.get
                                        (1).getSubscriptionId());
                            }

                            simOneName = (String) subscriptions.get(0).getDisplayName();
                            simTwoName = (String) subscriptions.get(1).getDisplayName();
                            editor.putBoolean("IsDualSim", true);

                        } else if (isSimOneReady && !isSimTwoReady) {
                            if (getSubId != null) {
                                imsiSimOne = (String) getSubId.invoke(telephonyManager, subscriptions.get
                                        (0).getSubscriptionId());
                            }

                            // An empty ID marks the missing second SIM, while the first SIM keeps
                            // its real ID.
                            imsiSimTwo = "";
                            simOneName = (String) subscriptions.get(0).getDisplayName();
                            editor.putBoolean("IsDualSim", false);

                        } else if (!isSimOneReady && isSimTwoReady) {
                            // With only SIM 2 ready, the subscription at index 1 is stored in the
                            // SIM one slot, and the SIM two ID and name stay null.
                            if (getSubId != null) {
                                imsiSimOne = (String) getSubId.invoke(telephonyManager, subscriptions.get
                                        (1).getSubscriptionId());
                            }

                            simOneName = (String) subscriptions.get(1).getDisplayName();
                            editor.putBoolean("IsDualSim", false);

                        } else {
                            // Neither SIM ready: both IDs are empty and both names use the n_a
                            // string.
                            imsiSimOne = "";
                            imsiSimTwo = "";
                            editor.putBoolean("IsDualSim", false);
                            simOneName = context.getResources().getString(R.string.n_a);
                            simTwoName = context.getResources().getString(R.string.n_a);
                        }
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // Fewer than two active subscriptions: the default subscriber ID is used
                        // and dual mode is turned off.
                        imsiSimOne = telephonyManager.getSubscriberId();
                        imsiSimTwo = "";
                        editor.putBoolean("IsDualSim", false);
                        // Falls back to the sim_1 string when no subscription list is available.
                        simOneName = (subscriptions != null && subscriptions.size() > 0) ?
                                (String) subscriptions.get(0).getDisplayName() :
                                context.getResources().getString(R.string.sim_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                try {
                    imsiSimOne = telephonyManager.getSubscriberId();
                    imsiSimTwo = "";
                    simOneName = (subscriptions != null && subscriptions.size() > 0) ?
                            (String) subscriptions.get(0).getDisplayName() :
                            context.getResources().getString(R.string.sim_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Per the SharedPreferences contract, a null value removes the key, so readers then
            // fall back to their own defaults.
            editor.putString("ImsiSimOne", imsiSimOne);
            editor.putString("ImsiSimTwo", imsiSimTwo);
            editor.putString("SimOneName", simOneName);
            editor.putString("SimTwoName", simTwoName);
            editor.apply();
        }
    }

    /**
     * Sets both settings to true on every call, overwriting any value the user had chosen.
     */
    public static void setDefaultPreferences(Context context){
        try {
            prefs= PreferenceManager.getDefaultSharedPreferences(context);
            editor=prefs.edit();
            editor.putBoolean("pref_battery_full_alert",true);
            editor.putBoolean("pref_update_popup",true);
            editor.apply();

        } catch (Exception e) {
        }
    }

}
