/*
 * Robolectric tests of the battery-full alert. The first checks that, with the alert preference
 * on, connecting power starts ChargingFullService and a full battery then raises notification 22.
 * It then checks that disconnecting stops the service and that no notification is left once the
 * service is destroyed. The second turns the alert off through its switch in SettingsActivity and
 * checks that connecting power then starts nothing. It also checks the title, the English-only
 * language list and that the home item finishes the screen.
 */
package com.zenneria.internetdatausage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import com.zenneria.internetdatausage.Activity.SettingsActivity;
import com.zenneria.internetdatausage.Services.ChargingFullService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper after the broadcast lets the receivers run before the caller asserts.
     */
    private void plug(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullBatteryIsNotifiedUntilThePowerIsDisconnected() {
        // commit writes at once, so the preference is set before the power broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_battery_full_alert", true).commit();
        plug(Intent.ACTION_POWER_CONNECTED);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChargingFullService.class.getName(), started.getComponent().getClassName());

        // A sticky broadcast stays available to receivers registered later. Level 100 of scale 100
        // is a full battery, and it is sent before the service is created.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ServiceController<ChargingFullService> service =
                Robolectric.buildService(ChargingFullService.class, started).create();
        // Advancing the looper by one second runs tasks posted within that time before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(22);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Battery is full. Please unplug the charger.", shadowOf(notification).getContentText());

        plug(Intent.ACTION_POWER_DISCONNECTED);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ChargingFullService.class.getName(), stopped.getComponent().getClassName());
        // Notification 22 is expected to be gone only after destroy.
        service.destroy();
        assertNull(shadowOf(manager).getNotification(22));
    }

    @Test
    public void settingsSwitchTurnsTheAlertOffAndOffersEnglish() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_battery_full_alert", true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        ListPreference language = (ListPreference) settings.findPreference("pref_select_language");
        assertArrayEquals(new CharSequence[]{"English"}, language.getEntries());
        assertEquals("English", language.getSummary());

        SwitchPreference alert = (SwitchPreference) settings.findPreference("pref_battery_full_alert");
        assertTrue(alert.isChecked());
        ListView list = settings.getListView();
        // The switch is found by identity and clicked through the list, as a tap would toggle it,
        // rather than by a fixed position.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == alert) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
            }
        }
        // The default of true makes a missing key fail, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_battery_full_alert", true));
        plug(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
