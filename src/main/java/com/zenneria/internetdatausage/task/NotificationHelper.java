package com.zenneria.internetdatausage.task;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.zenneria.internetdatausage.R;

/**
 * Builds notifications on the battery-alert channel, which Android O and later require. The
 * channel is created on construction; creating an existing channel again changes nothing.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationHelper extends ContextWrapper {

    private static final String CHANNEL_ID = "battery_full_alert";

    public NotificationHelper(Context base) {
        super(base);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                getString(R.string.battery_alert_channel), NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public Notification.Builder createBuilder(String title, String text) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text);
    }
}
