/*
 * Shows data usage in seven swipeable tabs (today, daily, weekly, monthly, yearly, total and a
 * custom range), each a separate fragment held by TabPagerAdapter and linked to a TabLayout.
 * Before the screen is built, and again on every resume, it sends the user to the phone-state or
 * usage-access screen when either permission is missing. The action bar's reload saves SIM info
 * again and opens HomeActivity, and the up arrow acts as back.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.fragment.CustomDataUsageFragment;
import com.zenneria.internetdatausage.fragment.DailyDataUsageFragment;
import com.zenneria.internetdatausage.fragment.MonthlyDataUsageFragment;
import com.zenneria.internetdatausage.fragment.TodayDataUsageFragment;
import com.zenneria.internetdatausage.fragment.TotalDataUsageFragment;
import com.zenneria.internetdatausage.fragment.WeeklyDataUsageFragment;
import com.zenneria.internetdatausage.fragment.YearlyDataUsageFragment;
import com.zenneria.internetdatausage.task.PermissionChecker;
import com.zenneria.internetdatausage.task.SimInfoStore;

import java.util.ArrayList;
import java.util.List;

public class DataUsageActivity extends AppCompatActivity {

    /**
     * Tab order is the order of the addFragment calls. All seven are added before setAdapter, so
     * the count the ViewPager reads is already complete.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TodayDataUsageFragment(), getResources().getString(R.string.today));
        adapter.addFragment(new DailyDataUsageFragment(), getResources().getString(R.string.daily));
        adapter.addFragment(new WeeklyDataUsageFragment(), getResources().getString(R.string.weekly));
        adapter.addFragment(new MonthlyDataUsageFragment(), getResources().getString(R.string.monthly));
        adapter.addFragment(new YearlyDataUsageFragment(), getResources().getString(R.string.yearly));
        adapter.addFragment(new TotalDataUsageFragment(), getResources().getString(R.string.total));
        adapter.addFragment(new CustomDataUsageFragment(), getResources().getString(R.string.custom));
        viewPager.setAdapter(adapter);
    }

    /**
     * Phone-state permission is checked first, and usage access only once that is granted, so at
     * most one permission screen opens. finish closes this screen and leaves that one in its
     * place.
     */
    private void redirectIfNeeded() {
        if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            startActivity(new Intent(this, PhoneStateActivity.class));
            finish();
        } else if (!PermissionChecker.hasUsageAccess(getApplication())) {
            startActivity(new Intent(this, UsageAccessActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not stop this method, so the layout below is still set after a redirect.
        redirectIfNeeded();
        setContentView(R.layout.activity_data_usage_23);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.datUsageViewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The two-argument Resources.getColor is an API 23 call. Passing null means no theme is
        // applied to the colour.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.reload ){
            // Below API 23, reload does nothing here. Reload and any other unhandled id fall
            // through to super.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                SimInfoStore.saveSimInfo(getApplicationContext());
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
         } else if (id == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses the home menu: reload and the three chart items are shown, while settings, exit and
     * help are hidden. findItem returns null for an id not in the menu, so every id here must
     * exist in R.menu.main.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item;
        item=menu.findItem(R.id.reload);
        item.setVisible(true);
        item= menu.findItem(R.id.graph);
        item.setVisible(true);
        item= menu.findItem(R.id.barChart);
        item.setVisible(true);
        item= menu.findItem(R.id.pieChart);
        item.setVisible(true);

        item= menu.findItem(R.id.imageSetting);
        item.setVisible(false);
        item= menu.findItem(R.id.exit);
        item.setVisible(false);
        item= menu.findItem(R.id.help);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // The permission redirect runs on each return to this screen, before super.onResume.
        redirectIfNeeded();
        super.onResume();
    }


    /**
     * Keeps fragments and titles in two parallel lists, so index i in both always describes the
     * same tab. getItem returns the stored instance rather than creating a new one.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
