package com.zenneria.internetdatausage.task;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenneria.internetdatausage.Activity.PhoneStateActivity;
import com.zenneria.internetdatausage.Activity.UsageAccessActivity;

/**
 * The permission gate: the phone-state permission and the app's usage access, read live on every
 * call.
 */
public class PermissionChecker {

    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Usage access is an app op, not a runtime permission: it is granted on the system's
     * usage-access settings screen for this app's own uid and package.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasAllPermissions(Context context) {
        return hasPhoneStatePermission(context) && hasUsageAccess(context);
    }

    /**
     * The answer arrives in PhoneStateActivity.onRequestPermissionsResult under request code 37.
     */
    public static void requestPhoneStatePermission(Context context, Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, 37);
    }

    public static void requestUsageAccess(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * Called when a check has failed. Same order as the screens' own redirects: the phone-state
     * screen first, the usage-access screen once that permission is held.
     */
    public static void checkPermissions(Context context, Activity activity) {
        if (!hasPhoneStatePermission(context)) {
            activity.startActivity(new Intent(context, PhoneStateActivity.class));
        } else {
            activity.startActivity(new Intent(context, UsageAccessActivity.class));
        }
    }
}
