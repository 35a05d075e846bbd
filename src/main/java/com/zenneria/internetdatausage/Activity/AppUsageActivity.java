/*
 * Lists per-app data usage for a chosen period and source. onCreate finds the views, wires
 * pull-to-refresh, then fills the SIM spinner from the "MultipleSim" preferences and the period
 * spinner from string resources. Each spinner change or refresh calls loadUsage, which replaces
 * loadTask with a new AppUsageListLoader bound to this screen's progress bar, list and empty-state
 * layout. On every resume, API 23+ devices lacking phone-state permission or usage access are sent
 * to the matching permission screen and this one finishes. onDestroy cancels whichever loader was
 * started last.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.AppUsageListLoader;
import com.zenneria.internetdatausage.task.PermissionChecker;

/**
 * Per-app usage screen. The period spinner and the SIM/Wi-Fi spinner together decide what
 * AppUsageListLoader loads, and each change starts a new load.
 */
public class AppUsageActivity extends AppCompatActivity {
    /**
     * Holds only the most recently started loader. A new load overwrites it without cancelling the
     * previous one, so onDestroy can stop only this one.
     */
    private AppUsageListLoader loadTask;
    /**
     * Read from the IsDualSim preference, defaulting to false. It decides whether the SIM spinner
     * has three entries (SIM one, SIM two, Wi-Fi) or two (SIM one, Wi-Fi), and so whether position
     * 1 needs remapping.
     */
    private Boolean isDualSim;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private Spinner simSpinner;
    private MaterialSpinner periodSpinner;
    private SharedPreferences prefs;
    private String simOneImsi;
    private String simTwoImsi;
    private RelativeLayout noDataLayout;
    /**
     * The last period index actually loaded, starting at 2 to match the initial selection. The
     * period listener restores it when the custom entry is picked.
     */
    private int selectedPeriod = 2;

    /**
     * The first argument is a period spinner position and the second a source index. Any exception
     * while building or starting the loader is swallowed, so a failed load leaves the screen
     * unchanged.
     */
    private void loadUsage(int period, int imsi) {
        try {
            this.loadTask = new AppUsageListLoader(getApplicationContext(), this.progressBar, this.recyclerView, period, imsi, this.noDataLayout);
            this.loadTask.execute();
        } catch (Exception ignored) {
        }
    }

    private void findViews() {
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.appUsageSwipeRefreshLayout);
        this.progressBar = (ProgressBar) findViewById(R.id.dataUsageMProgressBar);
        this.recyclerView = (RecyclerView) findViewById(R.id.data_usage_recyclerView);
        this.periodSpinner = (MaterialSpinner) findViewById(R.id.android_material_design_spinner);
        this.simSpinner = (Spinner) findViewById(R.id.spinner);
        this.noDataLayout = (RelativeLayout) findViewById(R.id.NoDataUsageRelativeLayout);
    }

    private void setupSpinners() {
        try {
            this.prefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
            this.isDualSim = this.prefs.getBoolean("IsDualSim", false);
            String simOneName = this.prefs.getString("SimOneName", null);
            String simTwoName = this.prefs.getString("SimTwoName", null);
            this.simOneImsi = this.prefs.getString("ImsiSimOne", null);
            this.simTwoImsi = this.prefs.getString("ImsiSimTwo", null);
            // This array order fixes the SIM spinner positions. With two SIMs, positions 0, 1 and
            // 2 go to the loader unchanged. With one SIM, Wi-Fi sits at position 1 and the
            // listeners turn it into 2.
            String[] simNames = this.isDualSim ? new String[]{simOneName, simTwoName, getString(R.string.wifi)} : new String[]{simOneName, getString(R.string.wifi)};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item, simNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.simSpinner.setAdapter(adapter);
            this.simSpinner.setSelection(0);
            // Period positions 0–7 follow this array order, from last hour to custom. The loader
            // receives the position as is, and position 7 is never passed on.
            String[] periodNames = new String[]{getResources().getString(R.string.last_hour), getResources().getString(R.string.last_tweleve_hours), getResources().getString(R.string.today), getResources().getString(R.string.yesterday), getResources().getString(R.string.week), getResources().getString(R.string.month), getResources().getString(R.string.all_time), getResources().getString(R.string.custom)};
            this.periodSpinner.setItems(periodNames);
            this.periodSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                    // Position 7 is not loaded: the toast is shown and the spinner snaps back. For
                    // example, choosing custom while week (4) is active shows the message and
                    // reselects week.
                    if (position != 7) {
                        AppUsageActivity.this.selectedPeriod = position;
                        // On a single-SIM device the second entry is Wi-Fi, which the loader expects as 2
                        if (!AppUsageActivity.this.isDualSim && AppUsageActivity.this.simSpinner.getSelectedItemPosition() == 1) {
                            AppUsageActivity.this.loadUsage(position, 2);
                            return;
                        } else {
                            AppUsageActivity.this.loadUsage(position, AppUsageActivity.this.simSpinner.getSelectedItemPosition());
                            return;
                        }
                    }
                    Toast.makeText(AppUsageActivity.this.getApplicationContext(), R.string.custom_app_usage, Toast.LENGTH_LONG).show();
                    AppUsageActivity.this.periodSpinner.setSelectedIndex(AppUsageActivity.this.selectedPeriod);
                }
            });
            this.simSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // This applies the same remap as the period listener. It pairs the new source
                    // with the period spinner's current index, so a switch to Wi-Fi on a
                    // single-SIM device while "today" (2) is shown calls loadUsage(2, 2).
                    if (!AppUsageActivity.this.isDualSim && position == 1) {
                        AppUsageActivity.this.loadUsage(AppUsageActivity.this.periodSpinner.getSelectedIndex(), 2);
                    } else {
                        AppUsageActivity.this.loadUsage(AppUsageActivity.this.periodSpinner.getSelectedIndex(), position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Starts on the third period entry, index 2, matching selectedPeriod's initial value.
            this.periodSpinner.setSelectedIndex(2);
        } catch (Exception ignored) {
        }
    }

    private void setupRefresh() {
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int period;
                int imsi;
                // From API 23 a refresh reloads the current spinner choices, applying the same
                // single-SIM Wi-Fi remap. Below that it ignores both spinners and always passes
                // the fixed values 3 and 7.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (AppUsageActivity.this.isDualSim || AppUsageActivity.this.simSpinner.getSelectedItemPosition() != 1) {
                        period = AppUsageActivity.this.periodSpinner.getSelectedIndex();
                        imsi = AppUsageActivity.this.simSpinner.getSelectedItemPosition();
                    } else {
                        period = AppUsageActivity.this.periodSpinner.getSelectedIndex();
                        imsi = 2;
                    }
                } else {
                    period = 3;
                    imsi = 7;
                }
                AppUsageActivity.this.loadUsage(period, imsi);
                // The pull indicator is hidden as soon as the loader is started, not when it
                // completes.
                AppUsageActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Phone-state permission is checked before usage access, so only the first missing one is
     * requested per resume. finish() removes this screen after redirecting. Below API 23 nothing
     * happens.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent i;
            if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
                i = new Intent(this, PhoneStateActivity.class);
            } else if (!PermissionChecker.hasUsageAccess(getApplication())) {
                i = new Intent(this, UsageAccessActivity.class);
            } else {
                return;
            }
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before setupRefresh and setupSpinners, which dereference the found
        // views. Any exception during setup is swallowed and leaves a partly built screen.
        try {
            setContentView(R.layout.activity_app_usage);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
            findViews();
            setupRefresh();
            setupSpinners();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        // The check runs before super.onResume, so a redirect has already called finish() by the
        // time the base class resumes.
        checkPermissions();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared after cancelling so no reference to the stopped loader is kept.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
