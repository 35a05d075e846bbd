package com.zenneria.internetdatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.net.INetworkStatsService;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.zenneria.internetdatausage.device.DeviceNetworkStats;
import com.zenneria.internetdatausage.task.SimInfoStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;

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
}
