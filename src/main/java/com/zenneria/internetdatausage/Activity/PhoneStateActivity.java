/*
 * Asks for phone-state permission and, once it is granted, stores SIM details, applies first-time
 * defaults once, and moves on to the usage-access screen. Pressing back while the permission is
 * still missing closes the whole app instead of returning to the screen that sent the user here.
 */
package com.zenneria.internetdatausage.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.PermissionChecker;
import com.zenneria.internetdatausage.task.SimInfoStore;

public class PhoneStateActivity extends AppCompatActivity {

    /**
     * Holds this activity so the click listener can pass it, since inside the anonymous listener
     * "this" is the listener.
     */
    private Activity activity;

    /**
     * Runs only on the first grant, guarded by the "IsFirstTime" flag in default preferences.
     */
    private void initFirstTimeSettings() {
        SimInfoStore.setDefaultPreferences(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // Without the permission the app cannot work, so back ends every activity in the task and
        // the process.
        if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            finishAffinity();
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_state);
        activity = this;
        Button btnPermission = (Button) findViewById(R.id.btnPermission);
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PermissionChecker.requestPhoneStatePermission(activity, activity);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 37 is handled; a denied or cancelled request does nothing, leaving
            // the user on this screen.
            case 37: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On Android 6.0 and above the SIM details are saved and
                    // "hasPermissionAndFirstTime" is cleared in the "AllPermissions" preferences.
                    SharedPreferences preferences = getSharedPreferences("AllPermissions", MODE_PRIVATE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        SimInfoStore.saveSimInfo(getApplicationContext());
                        SharedPreferences.Editor appEditor = preferences.edit();
                        appEditor.putBoolean("hasPermissionAndFirstTime", false);
                        appEditor.apply();
                    }

                    boolean isFirstTime = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getBoolean("IsFirstTime", true);
                    //Set Various Settings
                    if (isFirstTime) {
                        initFirstTimeSettings();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putBoolean("IsFirstTime", false);
                        editor.apply();
                    }
                    // Next step is usage access; this screen stays on the back stack.
                    startActivity(new Intent(this, UsageAccessActivity.class));
                }
            }
        }
    }
}
