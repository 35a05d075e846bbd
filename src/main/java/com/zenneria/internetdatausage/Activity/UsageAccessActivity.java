/*
 * Shown while the app lacks usage access. Its button asks PermissionChecker to request access, and
 * each resume checks again and starts HomeActivity once access is granted. Pressing back without
 * access closes every activity in the task and ends the process.
 */
package com.zenneria.internetdatausage.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.PermissionChecker;

public class UsageAccessActivity extends AppCompatActivity {
    /**
     * Kept so the anonymous click listener can pass this activity to requestUsageAccess and
     * onResume can check access with it.
     */
    private Activity activity;

    @Override
    public void onBackPressed() {
        if (!PermissionChecker.hasUsageAccess(getApplicationContext())) {
            finishAffinity();
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_access_main2);

        activity = this;

        ((Button)findViewById(R.id.btnUsageAccess)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The request is made only while access is still missing; a tap after access
                    // is granted does nothing.
                    if (!PermissionChecker.hasUsageAccess(getApplicationContext())) {
                        PermissionChecker.requestUsageAccess(activity);
                    }
                }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If access is granted, at start or on return from the settings screen, this goes on to
        // home. This activity is not finished, so it stays below home.
        if (PermissionChecker.hasUsageAccess(activity)) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivity(homeIntent);
        }
    }


}
