package com.zenneria.internetdatausage.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenneria.internetdatausage.Services.ChargingFullService;

/**
 * This class is used to detects the battery full alert
 * which will checks whether the battery full notification is enabled or not and
 * checks if charging is connected or disconnected. if charging is connected, call the
 * charging full service class and starts, if it is disconnected, service is turned off
 */
public class BatteryChargingStatusReceiver extends BroadcastReceiver{

    private SharedPreferences preferences;

    /**
     * Acts only while pref_battery_full_alert is on. Power connected starts ChargingFullService
     * and power disconnected stops it; any other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Read on every broadcast, so a preference change applies from the next plug event.
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.getBoolean("pref_battery_full_alert", false)) {
                if (intent != null && intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                    Intent i = new Intent(context, ChargingFullService.class);
                    // The application context starts the service, so the receiver's short-lived
                    // context is not what holds it.
                    context.getApplicationContext().startService(i);
                } else if (intent != null && intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    Intent i = new Intent(context, ChargingFullService.class);
                    context.getApplicationContext().stopService(i);
                }
            }

        } catch (Exception e) {
        }
    }
}
