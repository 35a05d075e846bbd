/*
 * Walks the first-run gate. HomeActivity, lacking phone-state permission, starts
 * PhoneStateActivity and finishes. That screen requests the permission and, once it is granted,
 * moves on to UsageAccessActivity. UsageAccessActivity opens the system usage-access settings and
 * starts Home when it is resumed with access allowed. Usage access is set through the
 * AppOpsManager shadow and phone state through the application shadow, and each step is checked by
 * the class name of the next started activity. The second test shows the per-app screen sending a
 * user without usage access the same way.
 */
package com.zenneria.internetdatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.zenneria.internetdatausage.Activity.AppUsageStatisticsActivity;
import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.Activity.PhoneStateActivity;
import com.zenneria.internetdatausage.Activity.UsageAccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Class name of the oldest activity this one started that has not been taken yet.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A fresh install has the default mode; Robolectric's own default is "allowed". */
    private void setUsageAccess(int mode) {
        // The mode is stored for the usage-stats op, this process's uid and the package, the
        // triple the app's check looks up.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void firstRunGoesThroughPhoneStateAndUsageAccessToHome() {
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        // A screen that finishes in onCreate is never shown, so Home is only created here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // No permission has been granted yet, so the phone-state screen comes first.
        assertEquals(PhoneStateActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());

        PhoneStateActivity phone = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        phone.findViewById(R.id.btnPermission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(phone).getLastRequestedPermission();
        // The same request code is passed back in the result callback below.
        assertEquals(37, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // Granted before the callback, so any permission check made inside it sees the grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone.onRequestPermissionsResult(37, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(UsageAccessActivity.class.getName(), next(phone));
        // The granted path also stores "SIM 1" as the first SIM's name and turns on the
        // battery-full alert.
        assertEquals("SIM 1", app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE)
                .getString("SimOneName", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_battery_full_alert", false));

        // The controller is kept so the leave-and-return lifecycle can be replayed after the
        // settings screen.
        ActivityController<UsageAccessActivity> controller = Robolectric.buildActivity(UsageAccessActivity.class).setup();
        UsageAccessActivity access = controller.get();
        access.findViewById(R.id.btnUsageAccess).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(access).getNextStartedActivity().getAction());

        // Back from the settings screen with access granted goes on to home
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Replays leaving for settings and coming back; the access check runs on the way back.
        controller.pause().stop().restart().start().resume();
        assertEquals(HomeActivity.class.getName(), next(access));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With both permission and access granted, Home no longer redirects.
        assertFalse(home.isFinishing());
    }

    @Test
    public void singleAppTabsSendAUserWithoutUsageAccessToItsScreen() {
        // Only usage access is missing here; phone state is granted.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, AppUsageStatisticsActivity.class).putExtra("Uid", 10001);
        AppUsageStatisticsActivity screen =
                Robolectric.buildActivity(AppUsageStatisticsActivity.class, intent).setup().get();
        // Idles so the posted access check runs before the redirect is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UsageAccessActivity.class.getName(), next(screen));
    }
}
