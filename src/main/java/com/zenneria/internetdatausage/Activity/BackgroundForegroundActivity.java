/*
 * Lists background versus foreground data usage for a chosen period and source. onCreate finds the
 * views, wires pull-to-refresh, then fills the SIM spinner from the "MultipleSim" preferences and
 * the period spinner from string resources. Each spinner change or refresh calls loadUsage, which
 * replaces loadTask with a new BackgroundUsageLoader bound to this screen's progress bar, list and
 * empty-state layout. On API 23+ each resume sends the user to a permission screen if phone-state
 * permission or usage access is missing, and finishes this one.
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
import com.zenneria.internetdatausage.task.BackgroundUsageLoader;
import com.zenneria.internetdatausage.task.PermissionChecker;

public class BackgroundForegroundActivity extends AppCompatActivity {
    /**
     * Holds only the most recently started loader. Each load overwrites it without cancelling the
     * earlier one, so onDestroy reaches only this one.
     */
    private BackgroundUsageLoader loadTask;
    /**
     * Read from the IsDualSim preference, defaulting to false. It decides whether the SIM spinner
     * has three entries (SIM one, SIM two, Wi-Fi) or two (SIM one, Wi-Fi), and so whether position
     * 1 must be remapped.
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
     * period listener puts it back when the custom entry is picked.
     */
    private int selectedPeriod = 2;

    /**
     * The first argument is a period spinner position and the second a source index. Exceptions
     * while creating or starting the loader are swallowed, so a failed load leaves the current
     * list as it was.
     */
    private void loadUsage(int period, int imsi) {
        try {
            this.loadTask = new BackgroundUsageLoader(getApplicationContext(), this.progressBar, this.recyclerView, period, imsi, this.noDataLayout);
            this.loadTask.execute();
        } catch (Exception ignored) {
        }
    }

    private void findViews() {
        // A failure here is swallowed, leaving some view fields null for the later setup steps.
        try {
            this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.appUsageSwipeRefreshLayout);
            this.progressBar = (ProgressBar) findViewById(R.id.dataUsageMProgressBar);
            this.recyclerView = (RecyclerView) findViewById(R.id.data_usage_recyclerView);
            this.periodSpinner = (MaterialSpinner) findViewById(R.id.android_material_design_spinner);
            this.simSpinner = (Spinner) findViewById(R.id.spinner);
            this.noDataLayout = (RelativeLayout) findViewById(R.id.NoDataUsageRelativeLayout);
        } catch (Exception ignored) {
        }
    }

    private void setupSpinners() {
        try {
            this.prefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
            this.isDualSim = this.prefs.getBoolean("IsDualSim", false);
            String simOneName = this.prefs.getString("SimOneName", null);
            String simTwoName = this.prefs.getString("SimTwoName", null);
            this.simOneImsi = this.prefs.getString("ImsiSimOne", null);
            this.simTwoImsi = this.prefs.getString("ImsiSimTwo", null);
            // This order fixes the SIM spinner positions. With two SIMs, positions 0, 1 and 2 go
            // to the loader unchanged. With one SIM, Wi-Fi is position 1 and the listeners pass it
            // as 2.
            String[] simNames = this.isDualSim ? new String[]{simOneName, simTwoName, getString(R.string.wifi)} : new String[]{simOneName, getString(R.string.wifi)};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item, simNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.simSpinner.setAdapter(adapter);
            this.simSpinner.setSelection(0);
            // Period positions 0–7 follow this array order, last hour through custom. The loader
            // receives the position unchanged, except that 7 is never passed.
            String[] periodNames = new String[]{getResources().getString(R.string.last_hour), getResources().getString(R.string.last_tweleve_hours), getResources().getString(R.string.today), getResources().getString(R.string.yesterday), getResources().getString(R.string.week), getResources().getString(R.string.month), getResources().getString(R.string.all_time), getResources().getString(R.string.custom)};
            this.periodSpinner.setItems(periodNames);
            this.periodSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                    // Position 7 triggers no load: a toast appears and the spinner returns to
                    // selectedPeriod. For example, picking custom while month (5) is shown
                    // reselects month.
                    if (position != 7) {
                        BackgroundForegroundActivity.this.selectedPeriod = position;
                        // On a single-SIM device the second entry is Wi-Fi, which the loader expects as 2
                        if (!BackgroundForegroundActivity.this.isDualSim && BackgroundForegroundActivity.this.simSpinner.getSelectedItemPosition() == 1) {
                            BackgroundForegroundActivity.this.loadUsage(position, 2);
                            return;
                        } else {
                            BackgroundForegroundActivity.this.loadUsage(position, BackgroundForegroundActivity.this.simSpinner.getSelectedItemPosition());
                            return;
                        }
                    }
                    Toast.makeText(BackgroundForegroundActivity.this.getApplicationContext(), R.string.custom_app_usage, Toast.LENGTH_LONG).show();
                    BackgroundForegroundActivity.this.periodSpinner.setSelectedIndex(BackgroundForegroundActivity.this.selectedPeriod);
                }
            });
            this.simSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // This applies the same remap as the period listener, paired with the period
                    // spinner's current index. For example, Wi-Fi on a single-SIM device with
                    // "yesterday" (3) selected calls loadUsage(3, 2).
                    if (!BackgroundForegroundActivity.this.isDualSim && position == 1) {
                        BackgroundForegroundActivity.this.loadUsage(BackgroundForegroundActivity.this.periodSpinner.getSelectedIndex(), 2);
                    } else {
                        BackgroundForegroundActivity.this.loadUsage(BackgroundForegroundActivity.this.periodSpinner.getSelectedIndex(), position);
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
        try {
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    int period;
                    int imsi;
                    // From API 23 a refresh reloads the current spinner choices with the same
                    // Wi-Fi remap. On older versions it always passes the fixed values 3 and 7,
                    // ignoring both spinners.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (BackgroundForegroundActivity.this.isDualSim || BackgroundForegroundActivity.this.simSpinner.getSelectedItemPosition() != 1) {
                            period = BackgroundForegroundActivity.this.periodSpinner.getSelectedIndex();
                            imsi = BackgroundForegroundActivity.this.simSpinner.getSelectedItemPosition();
                        } else {
                            period = BackgroundForegroundActivity.this.periodSpinner.getSelectedIndex();
                            imsi = 2;
                        }
                    } else {
                        period = 3;
                        imsi = 7;
                    }
                    BackgroundForegroundActivity.this.loadUsage(period, imsi);
                    // The pull indicator is cleared right after the loader starts rather than when
                    // it finishes.
                    BackgroundForegroundActivity.this.refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Phone-state permission is checked before usage access, so at most one permission screen is
     * opened per resume. This screen then finishes.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must precede setupRefresh and setupSpinners because both dereference the found
        // views. Any exception is swallowed and leaves a partly built screen.
        try {
            setContentView(R.layout.activity_background_foreground);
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
        // checkPermissions repeats this version test, so below API 23 neither layer redirects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The last started loader holds this screen's views, so it stops with the screen.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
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
