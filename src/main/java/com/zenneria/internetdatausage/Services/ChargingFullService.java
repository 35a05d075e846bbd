/*
 * Polls the battery while the device charges and posts a single full-battery notification once the
 * charge reads 100 percent or the system reports a full status. Once the service is started,
 * onCreate schedules the first check on a Handler. Each run reads the sticky battery broadcast,
 * works out the percentage, and then does one of two things: it re-posts itself with a delay that
 * shrinks as the charge climbs, or it shows the notification and stops polling. The notification
 * is posted and cancelled under the same id, 22, so onDestroy removes whatever a check has shown.
 */
package com.zenneria.internetdatausage.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.NotificationHelper;

public class ChargingFullService extends Service implements Runnable {

    /**
     * Bound to the thread that creates the service, so each check runs on that thread, and one
     * queue serves both posting and removing.
     */
    private Handler handler = new Handler();
    private IntentFilter batteryFilter;
    private Intent batteryStatusIntent;
    private Notification notification;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    NotificationHelper notificationHelper;

    /**
     * These hold the last values read from the battery broadcast. They keep their earlier values
     * when the sticky intent comes back null.
     */
    int batteryLevel, batteryScale;
    float batteryPercent;

    /**
     * The preference is read again here, so an alert switched off after charging began posts
     * nothing.
     */
    private void showFullBatteryNotification() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (preferences.getBoolean("pref_battery_full_alert", false)) {
            // From API 26 the builder comes from NotificationHelper with title and text already
            // set. Older versions build it here and mark it high priority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationHelper = new NotificationHelper(getApplicationContext());
                notificationBuilder = notificationHelper.createBuilder(getResources().getString(R.string.app_name), getResources().getString(R.string.battery_is_full_please_unplug_the_charger));
            } else {
                notificationBuilder = new Notification.Builder(getApplicationContext());
                notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                notificationBuilder.setContentText(getResources().getString(R.string.battery_is_full_please_unplug_the_charger));
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            }

            notificationBuilder.setSmallIcon(R.drawable.ic_battery_full);
            // A tap does not dismiss the notification; cancel(22) in onDestroy removes it.
            notificationBuilder.setAutoCancel(false);

            Intent notificationIntent = new Intent(this, HomeActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
            notification = notificationBuilder.build();
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // This id must match the cancel in onDestroy, and a second notify with it replaces
                // the shown alert.
                notificationManager.notify(22, notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first check runs one second after creation, and run schedules every later check
        // itself.
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending check keeps a queued run from posting the alert after the service
        // has stopped.
        handler.removeCallbacks(this);
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(22);
        }
    }

    @Override
    public void run() {
        try {

            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing and just returns the last sticky
            // ACTION_BATTERY_CHANGED intent, so this is a one-off read per check.
            batteryStatusIntent = getApplicationContext().registerReceiver(null, batteryFilter);

            if (batteryStatusIntent != null) {
                batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }

            // Check more often the closer the battery gets to full
            batteryPercent = (batteryLevel / (float) batteryScale) * 100;
            // For example, level 76 on scale 100 gives 76.0, which fails the 80 test and waits
            // 300000 ms. Below 70 the wait is 600000 ms, from 80 to under 95 it is 150000 ms, and
            // at 95 or more the check repeats every 10 seconds.
            if (!(batteryPercent < 70)) {
                if (!(batteryPercent < 80)) {
                    if (!(batteryPercent < 95)) {
                        assert batteryStatusIntent != null;
                        // Either a 100 percent reading or a BATTERY_STATUS_FULL status counts as
                        // full.
                        if (!(batteryPercent == 100) && !(batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL)) {
                            handler.postDelayed(this, 10000);
                        } else {
                            showFullBatteryNotification();
                            // No new check is posted here, so polling ends after one alert while
                            // the service keeps running until stopped.
                            handler.removeCallbacks(this);
                        }

                    } else {
                        handler.postDelayed(this, 150000);
                    }
                } else {
                    handler.postDelayed(this, 300000);
                }
            } else {
                handler.postDelayed(this, 600000);
            }
        } catch (Exception e2) {
            // An exception skips every postDelayed above, so no further check is scheduled after
            // it.
            e2.printStackTrace();
        }
    }
}
