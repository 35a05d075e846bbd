package com.zenneria.internetdatausage;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zenneria.internetdatausage.device.DeviceNetworkStats;
import com.zenneria.internetdatausage.task.SimInfoStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for a test: a phone with one SIM (subscriber id "sim1-imsi") whose user has
 * granted phone-state permission and usage access, and a fresh network statistics service that
 * the test gives traffic to. AsyncTasks run as soon as they start; idle the main looper for
 * their results.
 */
public class TestDevice {

    public static final String SIM_ONE = "sim1-imsi";

    public static DeviceNetworkStats install() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceNetworkStats device = new DeviceNetworkStats();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE,
                INetworkStatsService.class, device);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId(SIM_ONE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);

        // The SIM info the permission screen saves once the user grants phone-state access.
        SimInfoStore.saveSimInfo(app);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return device;
    }

    public static final long MB = 1024 * 1024;

    /** Noon of the day that many days back. */
    public static long noon(int daysBack) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    /** Installs a user app (flags 0) or a system app under that uid. */
    public static void installApp(String packageName, String label, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
