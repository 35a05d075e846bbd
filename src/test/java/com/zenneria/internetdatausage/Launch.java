package com.zenneria.internetdatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.device.DeviceNetworkStats;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start outside the tests: `mvn -q test-compile exec:exec@launch`. It plays the host's
 * part only: a phone with one SIM and a little traffic today, whose user has granted phone-state
 * permission and usage access. It launches HomeActivity under Robolectric and prints the texts the
 * screen shows.
 */
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            host(app);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + home.getTitle());
            print(home.getWindow().getDecorView());
        }
    }

    /** One SIM with subscriber id 310260000000001, 3 MB over it and 5 MB over Wi-Fi today. */
    static DeviceNetworkStats host(Application app) {
        DeviceNetworkStats device = new DeviceNetworkStats();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE,
                INetworkStatsService.class, device);
        long now = System.currentTimeMillis();
        int uid = app.getApplicationInfo().uid;
        device.add(uid, ConnectivityManager.TYPE_MOBILE, "310260000000001", true, now, 2000000, 1000000);
        device.add(uid, ConnectivityManager.TYPE_WIFI, null, false, now, 4000000, 1000000);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("310260000000001");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        return device;
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
