/*
 * Checks the FAQ screen, the two outcomes of picking Remove ads in Home's drawer, and the per-app
 * statistics tabs. The purchase tests set ownership through BillingStandIn and read the IsPremium
 * flag from the Premium preference store. unbuy clears ownership after every test, so a bought
 * item cannot carry into the next one. The statistics test seeds rows for two uids over today and
 * yesterday and reads the first list row on each tab.
 */
package com.zenneria.internetdatausage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenneria.internetdatausage.Activity.AppUsageStatisticsActivity;
import com.zenneria.internetdatausage.Activity.FAQ;
import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.Activity.RemoveAds;
import com.zenneria.internetdatausage.billing.BillingStandIn;
import com.zenneria.internetdatausage.device.DeviceNetworkStats;
import com.zenneria.internetdatausage.task.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void unbuy() {
        // Runs after every test, failing ones included, so ownership always starts cleared.
        BillingStandIn.setOwnedForTest(AdManager.REMOVE_ADS_ITEM, false);
    }

    /**
     * The stored premium flag; false when the key is absent.
     */
    private static boolean premium() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Premium", Context.MODE_PRIVATE)
                .getBoolean("IsPremium", false);
    }

    private static HomeActivity homeWithRemoveAdsPicked() {
        // Installs the test device before Home is built, so Home's setup runs against it.
        TestDevice.install();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.removeAds, 0);
        return home;
    }

    @Test
    public void faqShowsQuestionsAndGoesBack() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        assertEquals("FAQ", faq.getSupportActionBar().getTitle());
        // innerText collects the text of the whole view tree, so any question's text shown
        // anywhere counts.
        assertTrue(shadowOf(faq.getWindow().getDecorView()).innerText()
                .contains(faq.getString(R.string.faq_q_permissions)));
        shadowOf(faq).clickMenuItem(android.R.id.home);
        assertTrue(faq.isFinishing());
    }

    @Test
    public void unpaidPurchaseLeavesTheUserWithAds() {
        HomeActivity home = homeWithRemoveAdsPicked();
        // Without ownership, the drawer item opens the purchase screen.
        assertEquals(RemoveAds.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RemoveAds screen = Robolectric.buildActivity(RemoveAds.class).setup().get();
        // The purchase is not completed, so a toast reports it, the flag stays false and the
        // screen stays open.
        screen.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void boughtItemMakesThePremiumUserSeeAlreadyPurchased() {
        BillingStandIn.setOwnedForTest(AdManager.REMOVE_ADS_ITEM, true);
        HomeActivity home = homeWithRemoveAdsPicked();
        // With the item owned, no screen starts; a dialog says so instead, and the flag is set
        // true.
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are Awesome! You already purchased this item",
                shadowOf(dialog).getMessage().toString());
        assertTrue(premium());
    }

    private static String text(ViewPager pager, int tab, int id) {
        // false skips the scroll animation, and idling lets the page be created and its list
        // bound.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment page =
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = page.getView().findViewById(R.id.data_usage_recyclerView);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void appUsageStatisticsShowsTheTappedAppPerTab() {
        DeviceNetworkStats device = TestDevice.install();
        // Uid of the tapped app; 10999 below is another app whose 9 MB must not show.
        int uid = 10123;
        long now = System.currentTimeMillis();
        // Yesterday at hour 12, with the minutes kept from now.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        // One megabyte as 1,048,576 bytes.
        long mb = 1024 * 1024;
        // Today, SIM 1: 1 + 0.5 = 1.5 MB.
        device.add(uid, ConnectivityManager.TYPE_MOBILE, TestDevice.SIM_ONE, true, now, mb, mb / 2);
        // Yesterday, Wi-Fi: 2 + 1 = 3 MB.
        device.add(uid, ConnectivityManager.TYPE_WIFI, null, false, yesterday.getTimeInMillis(), 2 * mb, mb);
        device.add(10999, ConnectivityManager.TYPE_MOBILE, TestDevice.SIM_ONE, true, now, 9 * mb, 0);

        Intent tap = new Intent().putExtra("Uid", uid).putExtra("AppName", "Maps")
                .putExtra("PackageName", "com.example.maps");
        AppUsageStatisticsActivity screen =
                Robolectric.buildActivity(AppUsageStatisticsActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maps", screen.getSupportActionBar().getTitle());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        String[] titles = {"Today", "Yesterday", "Week", "Month"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }

        ViewPager pager = screen.findViewById(R.id.datUsageViewpager);
        // Today shows only the SIM 1 row: 1 MB received, 1.5 MB in total, and no Wi-Fi.
        assertEquals("1 MB", text(pager, 0, R.id.txtDataUsageMSimOneRx));
        assertEquals("1.5 MB", text(pager, 0, R.id.txtDataUsageMSimOneTotal));
        assertEquals("0 MB", text(pager, 0, R.id.txtDataUsageMWifiTotal));
        // Yesterday holds only the Wi-Fi row.
        assertEquals("0 MB", text(pager, 1, R.id.txtDataUsageMSimOneTotal));
        assertEquals("3 MB", text(pager, 1, R.id.txtDataUsageMWifiTotal));
        // Week and Month take in both days, so SIM 1 shows 1.5 and Wi-Fi shows 3.
        assertEquals("1.5 MB", text(pager, 2, R.id.txtDataUsageMSimOneTotal));
        assertEquals("3 MB", text(pager, 2, R.id.txtDataUsageMWifiTotal));
        assertEquals("1.5 MB", text(pager, 3, R.id.txtDataUsageMSimOneTotal));
    }
}
