/*
 * Builds a tabbed screen for one app. onCreate sets the toolbar with an up arrow and the app name
 * as the title. setupViewPager then fills a TabPagerAdapter with four fragments, each given the
 * same uid through withUid, and the TabLayout is then linked to the pager. When the uid extra is
 * absent it defaults to 0, and every tab then receives 0. Tab order and labels follow the order of
 * the addFragment calls.
 */
package com.zenneria.internetdatausage.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.fragment.AppMonthUsageFragment;
import com.zenneria.internetdatausage.fragment.AppTodayUsageFragment;
import com.zenneria.internetdatausage.fragment.AppWeekUsageFragment;
import com.zenneria.internetdatausage.fragment.AppYesterdayUsageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's usage in tabs Today, Yesterday, Week and Month. The app cards put the app's uid in
 * "Uid" and its name in "AppName"; each tab gets the uid as its "PackageId" argument.
 */
public class AppUsageStatisticsActivity extends AppCompatActivity {

    /**
     * Tab order is the call order: Today at position 0, Yesterday 1, Week 2, Month 3. getItem and
     * getPageTitle both index by that position.
     */
    private void setupViewPager(ViewPager viewPager, int uid) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(withUid(new AppTodayUsageFragment(), uid), getString(R.string.today));
        adapter.addFragment(withUid(new AppYesterdayUsageFragment(), uid), getString(R.string.yesterday));
        adapter.addFragment(withUid(new AppWeekUsageFragment(), uid), getString(R.string.week));
        adapter.addFragment(withUid(new AppMonthUsageFragment(), uid), getString(R.string.month));
        viewPager.setAdapter(adapter);
    }

    /**
     * Arguments are attached before the fragment reaches the adapter, because a fragment's
     * arguments cannot be set once it is added and its state is saved. The same instance is
     * returned, so the call can be nested inside addFragment.
     */
    private static Fragment withUid(Fragment fragment, int uid) {
        Bundle args = new Bundle();
        args.putInt("PackageId", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage_statistics);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getIntent().getStringExtra("AppName"));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.datUsageViewpager);
        // The pager gets its adapter before the tabs are linked below, so setupWithViewPager
        // creates one tab per page, each labelled by getPageTitle.
        setupViewPager(viewPager, getIntent().getIntExtra("Uid", 0));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The event is consumed after going back, so no other handler receives it.
        onBackPressed();
        return true;
    }

    /**
     * fragments and titles are parallel lists kept in step by addFragment.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions whose fragment it has not already created,
            // so the instance built in setupViewPager is returned as is.
            return fragments.get(position);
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
