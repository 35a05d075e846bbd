package com.zenneria.internetdatausage;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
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
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + home.getTitle());
            print(home.getWindow().getDecorView());
        }
    }

    /** One SIM, 3 MB over it and 5 MB over Wi-Fi today. */
    static DeviceNetworkStats host(Application app) {
        DeviceNetworkStats device = TestDevice.install();
        long now = System.currentTimeMillis();
        int uid = app.getApplicationInfo().uid;
        device.add(uid, ConnectivityManager.TYPE_MOBILE, TestDevice.SIM_ONE, true, now, 2000000, 1000000);
        device.add(uid, ConnectivityManager.TYPE_WIFI, null, false, now, 4000000, 1000000);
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
