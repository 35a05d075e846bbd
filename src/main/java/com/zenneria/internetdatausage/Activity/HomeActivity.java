/*
 * Runs the home screen: it checks permissions and first-run flags, then builds a drawer, a
 * SIM/Wi-Fi spinner and shortcut tiles, and shows today's data total for the chosen network.
 * Choosing a spinner entry or pulling to refresh calls selectTab, which starts a UsageLoadTask.
 * The task reads SIM identifiers from the "MultipleSim" preferences, queries NetworkStatsManager
 * off the main thread and writes the formatted size into two text views. onCreate runs its steps
 * in a fixed order because later steps use the views and flags that earlier ones set.
 */
package com.zenneria.internetdatausage.Activity;

import android.app.AlertDialog;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;
import com.zenneria.internetdatausage.task.AdEligibility;
import com.zenneria.internetdatausage.task.AdManager;
import com.zenneria.internetdatausage.task.DataSizeFormatter;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.FormattedSize;
import com.zenneria.internetdatausage.task.LocaleHelper;
import com.zenneria.internetdatausage.task.NetworkStatsQuery;
import com.zenneria.internetdatausage.task.PermissionChecker;
import com.zenneria.internetdatausage.task.SimInfoStore;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as its own listener both for drawer items and for clicks on the four shortcut layouts.
 * onClick sorts the clicks by view id.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    protected DrawerLayout drawerLayout;
    private LinearLayout dataUsageLayout, appUsageLayout,
            summaryLayout, detailLayout, usageSummaryLayout, hotspotUsageLayout, backgroundForegroundLayout;
    /**
     * Copy of the FirstTimeForMService flag as read in onCreate; scheduleService acts only while
     * it is true.
     */
    private boolean firstTimeService;
    private Spinner simSpinner;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the most recently started load, which is the one onDestroy cancels.
     */
    private UsageLoadTask usageTask;
    /**
     * "MultipleSim" supplies SIM names and the dual-SIM flag for the spinner; "AllPermissions"
     * stores the one-time setup flags.
     */
    private SharedPreferences multipleSimPrefs, allPermissionsPrefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView dataUsedText, dataUnitText;
    private NativeAd nativeAd;
    private Toolbar toolbar;
    private AdView adView;

    /**
     * The spinner position passes straight through as the load position. For example, position 1
     * means SIM two in a dual-SIM list but Wi-Fi in a single-SIM list.
     */
    private void selectTab(int position) {
        startLoadTask(position);
    }

    /**
     * Every branch uses today's date ranges and the application context and differs only in the
     * position passed on. Any position above 2 is sent as 0, which the task reads as SIM one.
     */
    private void startLoadTask(int position) {
        switch (position) {
            case 0:
                usageTask = new UsageLoadTask(getApplicationContext(),
                        refreshLayout,
                        dataUsedText,
                        dataUnitText,
                        DateRanges.getTodayRanges(getApplicationContext()),
                        0);
                break;
            case 1:
                usageTask = new UsageLoadTask(getApplicationContext(),
                        refreshLayout,
                        dataUsedText,
                        dataUnitText,
                        DateRanges.getTodayRanges(getApplicationContext()),
                        1);
                break;
            case 2:
                usageTask = new UsageLoadTask(getApplicationContext(),
                        refreshLayout,
                        dataUsedText,
                        dataUnitText,
                        DateRanges.getTodayRanges(getApplicationContext()),
                        2);
                break;
            default:
                usageTask = new UsageLoadTask(getApplicationContext(),
                        refreshLayout,
                        dataUsedText,
                        dataUnitText,
                        DateRanges.getTodayRanges(getApplicationContext()),
                        0);

        }
        // execute takes no arguments because doInBackground ignores its params and uses only what
        // the constructor stored. Each task instance can run once.
        usageTask.execute();


    }

    /**
     * Reached once, on the first launch that passes the IsFirstTime check, to write SimInfoStore's
     * default preferences.
     */
    private void initUsageService() {

        SimInfoStore.setDefaultPreferences(getApplicationContext());
    }

    /**
     * Phone-state permission is checked first, and usage access only once that is granted, so at
     * most one redirect opens. Any exception from the checks is swallowed and this screen stays.
     */
    private void redirectIfNoPermission() {
        try{
        if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            startActivity(new Intent(this, PhoneStateActivity.class));
            finish();
        } else if (!PermissionChecker.hasUsageAccess(getApplication())) {
            startActivity(new Intent(this, UsageAccessActivity.class));
            finish();
        }
        }catch (Exception ignored){}
    }

    /**
     * Ads start only when AdEligibility allows. A missing IsPremium flag in "Premium" counts as
     * not premium, and those users go on to checkPermission, which checks eligibility again before
     * calling onDataReady.
     */
    private void initAds() {
        if (AdEligibility.isEligible(getApplicationContext())) {
            AdManager.init(getApplicationContext());
            boolean isPremium = getApplicationContext().getSharedPreferences("Premium", MODE_PRIVATE).getBoolean("IsPremium", false);

            if (!isPremium) {
                checkPermission();
            }
        }
    }

    /**
     * Runs while FirstTimeForMService is still true. Once every permission is granted, it saves
     * SIM info and clears the flag so later launches skip it. Without all permissions the flag
     * stays set and the check repeats on the next launch.
     */
    private void scheduleService() {
        try {
            if (firstTimeService) {
                if (PermissionChecker.hasAllPermissions(this)) {
                    SimInfoStore.saveSimInfo(getApplicationContext());
                    prefsEditor = allPermissionsPrefs.edit();
                    prefsEditor.putBoolean("FirstTimeForMService", false);
                    prefsEditor.apply();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run after the toolbar is set in onCreate, because the drawer toggle attaches to it.
     * syncState brings the toggle icon in line with the drawer's current open or closed state. If
     * a lookup throws, the fields after it stay null and the exception is swallowed.
     */
    private void initViews() {
        try {
            simSpinner = (Spinner) findViewById(R.id.spinner);

            dataUsedText = (TextView) findViewById(R.id.txtDataUsed);
            dataUnitText = (TextView) findViewById(R.id.txtDataUnit);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            usageSummaryLayout = (LinearLayout) findViewById(R.id.linearLayout3);
            hotspotUsageLayout = (LinearLayout) findViewById(R.id.hotspotUsageLinearLayout);
            backgroundForegroundLayout = (LinearLayout) findViewById(R.id.backgroundForegroundUsageLinearLayout);
            usageSummaryLayout.setVisibility(View.VISIBLE);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            dataUsageLayout = (LinearLayout) findViewById(R.id.dataUsageLinearLayout);
            appUsageLayout = (LinearLayout) findViewById(R.id.appUsageLinearLayout);


        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the views found by initViews. The spinner list holds SIM one, then SIM two when
     * IsDualSim is set, with Wi-Fi always last. UsageLoadTask switches on these same positions, so
     * this order must match it. SIM names can be null if they were never saved.
     */
    private void setupListeners() {
        try {
            dataUsageLayout.setOnClickListener(this);
            appUsageLayout.setOnClickListener(this);
            hotspotUsageLayout.setOnClickListener(this);
            backgroundForegroundLayout.setOnClickListener(this);
            multipleSimPrefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
            boolean isDualSim = multipleSimPrefs.getBoolean("IsDualSim", false);
            String simOne = multipleSimPrefs.getString("SimOneName", null);
            String simTwo = multipleSimPrefs.getString("SimTwoName", null);

            String[] simArray;
            if (isDualSim)
                simArray = new String[]{simOne, simTwo, getString(R.string.wifi)};
            else
                simArray = new String[]{simOne, getString(R.string.wifi)};

            ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, simArray);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            simSpinner.setAdapter(spinnerAdapter);
            // Position 0 makes SIM one the entry that pull-to-refresh uses until the user picks
            // another.
            simSpinner.setSelection(0);


            // Pull-to-refresh reloads whichever entry is selected at that moment. The refresh
            // animation is stopped by the task's showUsage.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    int position = simSpinner.getSelectedItemPosition();
                    selectTab(position);
                }
            });

            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            simSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    selectTab(position);


                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void checkPermission() {
        if (AdEligibility.isEligible(this)) {
            onDataReady();
        }
    }

    /**
     * Remove Ads is handled on its own: premium users get a dialog, and everyone else opens
     * RemoveAds. Every other id builds one Intent and starts it, and an unknown id reopens
     * HomeActivity. The drawer closes in every case, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent i;
        if (id == R.id.removeAds) {

            AdManager.init(getApplicationContext());
            boolean isPremium = getApplicationContext().getSharedPreferences("Premium", MODE_PRIVATE).getBoolean("IsPremium", false);

            if (isPremium) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Wow!!");
                builder.setMessage("You are Awesome! You already purchased this item");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            } else {
                i = new Intent(this, RemoveAds.class);
                startActivity(i);
            }

        } else {
            switch (id) {
                case R.id.drawerDataUsage:
                    i = new Intent(this, DataUsageActivity.class);
                    break;
                case R.id.drawerAppUsage:
                    i = new Intent(this, AppUsageActivity.class);
                    break;
                case R.id.drawerSetting:
                    i = new Intent(this, SettingsActivity.class);
                    break;
                case R.id.drawerShareWithFriends:
                    // An implicit ACTION_SEND with plain text lets the user pick any app that
                    // shares text. The body ends with the package_name string.
                    i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hey,Try This, Its really cool App.\n'Data Usage'");
                    i.putExtra(android.content.Intent.EXTRA_TEXT,
                            "Hey,Try This, Its really cool App. 'Data Usage' \n\n "
                                    + getResources().getString(R.string.package_name));
                    break;
                case R.id.drawerContactUs:
                    i = new Intent(this, ContactUsActivity.class);
                    i.putExtra("Title", getString(R.string.contact_us));
                    break;
                case R.id.drawerRateThisApp:
                    // ACTION_VIEW on the package_name string means that resource must parse to a
                    // URI some installed app can open. Otherwise startActivity throws
                    // ActivityNotFoundException.
                    i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.package_name)));
                    break;
                case R.id.drawerFaq:
                    i = new Intent(this, FAQ.class);
                    break;
                case R.id.drawerAboutUs:
                    i = new Intent(this, AboutUs.class);
                    break;
                case R.id.drawerSuggestion:
                    i = new Intent(this, ContactUsActivity.class);
                    i.putExtra("Title", getString(R.string.suggestion));
                    break;
                default:
                    i = new Intent(this, HomeActivity.class);
                    break;
            }
            startActivity(i);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Swaps in the context returned by LocaleHelper.applySystemLanguage before onCreate loads any
     * resources, so strings and layouts resolve through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySystemLanguage(newBase));
    }

    public void onDataReady() {
    }

    @Override
    public void onBackPressed() {
        try{
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When drawer.isDrawerOpen reports true for START, drawer.closeDrawer is applied to it. Otherwise the exit
        // dialog is built.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {

                // With the drawer closed, back shows a dialog that cannot be dismissed by tapping
                // outside it. Yes ends every activity in the task and then the process, Rate opens
                // the package_name URI, and No only dismisses the dialog.
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                //Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.exit_application));
                //Setting Dialog Message
                alertDialog.setMessage(getResources().getString(R.string.click_yes_to_exit))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finishAffinity();
                                System.exit(0);
                                dialog.cancel();
                            }
                        })
                        .setNeutralButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.package_name)));
                                startActivity(i);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                android.app.AlertDialog alert = alertDialog.create();
                alert.show();

            } catch (Exception ignored) {
            }
        }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks from the four tiles registered in setupListeners. Any other view id returns
     * without starting an activity.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.dataUsageLinearLayout:
                i = new Intent(this, DataUsageActivity.class);
                break;
            case R.id.appUsageLinearLayout:
                i = new Intent(this, AppUsageActivity.class);
                break;
            case R.id.hotspotUsageLinearLayout:
                i = new Intent(this, HotSpotUsageActivity.class);
                break;
            case R.id.backgroundForegroundUsageLinearLayout:
                i = new Intent(this, BackgroundForegroundActivity.class);
                break;
            default:
                return;
        }
        startActivity(i);
    }



    /**
     * setTheme comes before setContentView so the layout is inflated with AppTheme. The whole
     * sequence sits in one try, so a failure at any step silently skips the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        try {
            setContentView(R.layout.activity_home_new);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Home");
            setSupportActionBar(toolbar);
            // finish does not stop this method, so the steps below still run after a redirect.
            redirectIfNoPermission();
            allPermissionsPrefs = getSharedPreferences("AllPermissions", MODE_PRIVATE);
            // hasPermissionAndFirstTime defaults to true, so a fresh install enters this block.
            // Only on API 23 and above is SIM info saved and the flag cleared. Below that the
            // block runs on each launch, but the IsFirstTime check inside still limits
            // initUsageService to a single run.
            boolean hasAllPermission = allPermissionsPrefs.getBoolean("hasPermissionAndFirstTime", true);

            firstTimeService = allPermissionsPrefs.getBoolean("FirstTimeForMService", true);
            if (hasAllPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SimInfoStore.saveSimInfo(getApplicationContext());
                    prefsEditor = allPermissionsPrefs.edit();
                    prefsEditor.putBoolean("hasPermissionAndFirstTime", false);
                    prefsEditor.apply();
                }
                SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean firstTime = defaultPrefs.getBoolean("IsFirstTime", true);

                if (firstTime) {
                    initUsageService();
                    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = defaultPrefs.edit();
                    editor.putBoolean("IsFirstTime", false);
                    editor.apply();
                }
            }
            // Order matters: initViews fills the fields setupListeners uses, and scheduleService
            // relies on firstTimeService read above.
            initViews();
            setupListeners();
            initAds();
            scheduleService();

        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * cancel(true) interrupts the task's thread, and its query loops stop at the next isCancelled
     * check. AsyncTask then calls onCancelled instead of onPostExecute, so no result is written to
     * this activity's views.
     */
    @Override
    public void onDestroy() {
        if (usageTask != null) {
            usageTask.cancel(true);
            usageTask = null;
        }

        super.onDestroy();
    }


    /**
     * Every item, whether handled or not, falls through to super, so the return value is whatever
     * the default handling gives. Exit ends all activities in the task and then the process.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        Intent i;
        int id = item.getItemId();
        try {
            if (id == R.id.imageSetting) {

                i = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(i);
            } else if (id == R.id.exit) {
                finishAffinity();
                System.exit(0);

            } else if (id == R.id.help) {
                i = new Intent(this, HelpActivity.class);
                startActivity(i);

            }

        } catch (Exception ignored) {
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Redirects on every return to the screen, so a permission revoked while the user was away is
     * caught before the screen resumes.
     */
    @Override
    protected void onResume() {
        redirectIfNoPermission();
        super.onResume();
    }


    /**
     * Static, so it holds no reference to the activity. The context and views are held only
     * through weak references, and get() on any of them may return null once they are collected.
     * Preferences are read on the main thread, the query runs in the background, and the result is
     * shown back on the main thread.
     */
    public static class UsageLoadTask extends AsyncTask<Integer, Void, TrafficTotals> {
        private final WeakReference<Context> contextRef;
        private final WeakReference<SwipeRefreshLayout> layoutRef;
        private final WeakReference<TextView> valueTextRef;
        private final WeakReference<TextView> unitTextRef;
        /**
         * Date ranges queried in list order; only the result for the last range reached is
         * returned.
         */
        private List<DateRange> usages;
        private SharedPreferences prefs;
        /**
         * Spinner position, read together with IsDualSim, to choose SIM one, SIM two or Wi-Fi.
         */
        private int position;

        UsageLoadTask(Context context,
                      SwipeRefreshLayout refreshLayout,
                      TextView valueText,
                      TextView unitText,
                      List<DateRange> usageList,
                      int position) {
            contextRef = new WeakReference<>(context);
            layoutRef = new WeakReference<>(refreshLayout);
            valueTextRef = new WeakReference<>(valueText);
            unitTextRef = new WeakReference<>(unitText);
            this.usages = usageList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            // Fetched on the main thread before the background work starts, so doInBackground
            // reads an instance already in place.
            prefs = contextRef.get().getSharedPreferences("MultipleSim", MODE_PRIVATE);
            super.onPreExecute();
        }

        @Override
        protected TrafficTotals doInBackground(Integer... params) {

            TrafficTotals data = null;
            try {
                // ImsiSimOne and ImsiSimTwo are the subscriber ids passed to the SIM queries; the
                // Wi-Fi branches use the overload without one.
                boolean isDualSim = prefs.getBoolean("IsDualSim", false);
                String simOne = prefs.getString("ImsiSimOne", null);
                String simTwo = prefs.getString("ImsiSimTwo", null);
                NetworkStatsManager stats =
                        (NetworkStatsManager) contextRef.get()
                                .getSystemService(Context.NETWORK_STATS_SERVICE);

                // Each loop pass overwrites data, so with three ranges the third range's totals
                // are returned. If the task is cancelled after the first pass, the first range's
                // totals are returned.
                int size = usages.size();
                // The last spinner entry is Wi-Fi, the ones before it are SIM cards
                if (isDualSim)
                    switch (position) {
                        // Dual SIM: 0 queries SIM one, 1 SIM two, 2 Wi-Fi, and any other position
                        // falls back to SIM one.
                        case 0:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), simOne, stats);
                            break;
                        case 1:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), simTwo, stats);
                            break;
                        case 2:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), stats);
                            break;
                        default:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), simOne, stats);
                            break;
                    }
                else
                    switch (position) {
                        // Single SIM: 0 queries SIM one, 1 Wi-Fi, and anything else falls back to
                        // SIM one.
                        case 0:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), simOne, stats);
                            break;
                        case 1:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), stats);
                            break;
                        default:
                            for (int i = 0; i < size && !isCancelled(); i++)
                                data = NetworkStatsQuery.queryTotals(usages.get(i).getStart(), usages.get(i).getEnd(), simOne, stats);
                            break;
                    }

            } catch (Exception ignored) {
            }
            // Null when no query ran, the range list was empty or any step threw; showUsage then
            // leaves the text views unchanged.
            return data;
        }

        /**
         * Called on the main thread, and only for tasks that were not cancelled.
         */
        protected void onPostExecute(TrafficTotals data) {
            showUsage(data);
        }

        protected void showUsage(TrafficTotals data) {
            try {
                // The non-short-circuit & evaluates both sides, and both must be true to show
                // the figures. The refresh indicator stops whenever the layout is still there.
                boolean isValid = data != null & layoutRef.get() != null;
                if (layoutRef.get() != null)
                    layoutRef.get().setRefreshing(false);

                if (isValid) {
                    // Received and transmitted bytes are summed into one total, which
                    // DataSizeFormatter splits into a number and a unit for the two text views.
                    FormattedSize formattedSize = DataSizeFormatter.splitSize(data.getRx() + data.getTx());
                    valueTextRef.get().setText(formattedSize.getSize());
                    unitTextRef.get().setText(formattedSize.getUnit());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(data);
        }

    }


}
